/*
 * Tests the full-screen photo viewer. It checks which page opens for a given index extra, with
 * position 0 when the extra is missing. It also checks that the captions menu item hides or shows
 * captions on every built page and that the hidden state survives recreation. The text helper
 * folds visibility and content into one string, so one assertion covers both.
 */
package com.mivorio.dev337735.app728764;

import static com.mivorio.dev337735.app728764.TestSupport.openViewer;
import static com.mivorio.dev337735.app728764.TestSupport.page;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.GlideReset;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PhotoViewerTest {

    @After
    public void resetGlide() throws Exception {
        GlideReset.reset();
    }

    /**
     * Any state other than VISIBLE, whether INVISIBLE or GONE, reads as "hidden".
     */
    private static String text(View page, int id) {
        TextView view = (TextView) page.findViewById(id);
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : "hidden";
    }

    @Test
    public void opensOnTheChosenPhotoWithItsTitleAndCaption() {
        Gallery121920_Content viewer = openViewer(2).get();

        assertEquals(2, viewer.pager.getCurrentItem());
        assertEquals("Alucard 3", text(page(viewer, 2), R.id.title));
        assertEquals("The third wallpaper", text(page(viewer, 2), R.id.caption));
        // The window title stays the app's title, not the current photo's title.
        assertEquals("Alucard Hellsing Wallpaper", viewer.getTitle());
    }

    @Test
    public void opensOnTheFirstPhotoWithoutAnIndex() {
        // Built from an intent with no extra, so the viewer must fall back to the first page.
        Gallery121920_Content viewer = Robolectric.buildActivity(Gallery121920_Content.class).setup().get();

        assertEquals(0, viewer.pager.getCurrentItem());
        assertEquals("The first wallpaper", text(page(viewer, 0), R.id.caption));
    }

    @Test
    public void captionsToggleOnEveryPageAndStayHiddenWhenRecreated() {
        ActivityController<Gallery121920_Content> controller = openViewer(2);
        Gallery121920_Content viewer = controller.get();

        // The item comes from a freshly built menu and is passed straight to the handler, as a tap
        // would deliver it.
        viewer.onOptionsItemSelected(TestSupport.optionsMenu(viewer).findItem(R.id.captions));
        assertEquals("hidden", text(page(viewer, 2), R.id.caption));
        // Page 1 is only the neighbour of the current page 2, so the toggle must reach pages
        // already built, not just the visible one.
        assertEquals("hidden", text(page(viewer, 1), R.id.caption));
        // Titles are untouched by the toggle.
        assertEquals("Alucard 3", text(page(viewer, 2), R.id.title));

        // After recreation, the position and the hidden captions must both be restored.
        viewer = controller.recreate().get();
        assertEquals(2, viewer.pager.getCurrentItem());
        assertEquals("hidden", text(page(viewer, 2), R.id.caption));
        assertEquals("hidden", text(page(viewer, 1), R.id.caption));

        // Without animation the switch completes at once, so page 0 can be read straight away.
        viewer.pager.setCurrentItem(0, false);
        assertEquals("hidden", text(page(viewer, 0), R.id.caption));

        // A second toggle shows captions again on every built page.
        viewer.onOptionsItemSelected(TestSupport.optionsMenu(viewer).findItem(R.id.captions));
        assertEquals("The first wallpaper", text(page(viewer, 0), R.id.caption));
        assertEquals("The second wallpaper", text(page(viewer, 1), R.id.caption));
    }
}
