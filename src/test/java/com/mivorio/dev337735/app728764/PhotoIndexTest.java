/*
 * Tests the photo index screen under Robolectric. Each test launches the index through
 * TestSupport, which runs the activity's full setup. Glide decodes thumbnails on its own threads,
 * so the tests poll the main looper until every drawable has arrived before checking it. After
 * each test, Glide's static state is cleared so the next test starts with no cached manager.
 */
package com.mivorio.dev337735.app728764;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.bumptech.glide.GlideReset;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PhotoIndexTest {

    /**
     * Expected decoded width and height for each grid position. None of these is 80 wide, so the
     * bitmap keeps the photo's own size rather than being scaled to the 80 px cell.
     */
    private static final int[][] PHOTO_SIZES = {{60, 40}, {48, 64}, {64, 36}};

    @After
    public void resetGlide() throws Exception {
        // Without this, a later test would reuse the request manager bound to an earlier test's
        // application.
        GlideReset.reset();
    }

    /**
     * The child index stands for the adapter position only while every item is laid out; with
     * three photos that holds, as the count check below asserts.
     */
    private static ImageView thumbnail(RecyclerView grid, int position) {
        return (ImageView) grid.getChildAt(position).findViewById(R.id.thumbnail);
    }

    @Test
    public void gridShowsEveryPhotoAndATapOpensIt() throws Exception {
        Gallery121920 index = TestSupport.launchIndex();
        RecyclerView grid = (RecyclerView) index.findViewById(R.id.recycler);

        // 320 px wide display: a third is 106 px, so 4 columns of 80 px
        assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // One child per photo, so the whole set fits on screen.
        assertEquals(3, grid.getChildCount());

        // Reading the drawables right after setup would find null, because Glide answers later on
        // the main looper.
        TestSupport.idleUntil(() -> thumbnail(grid, 0).getDrawable() != null
                && thumbnail(grid, 1).getDrawable() != null && thumbnail(grid, 2).getDrawable() != null);
        for (int i = 0; i < 3; i++) {
            ImageView view = thumbnail(grid, i);
            Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
            assertEquals(80, view.getLayoutParams().width);
            assertEquals(PHOTO_SIZES[i][0], bitmap.getWidth());
            assertEquals(PHOTO_SIZES[i][1], bitmap.getHeight());
            assertEquals(Bitmap.Config.ARGB_8888, bitmap.getConfig());
            // The view is expected to carry no tag once its image is shown.
            assertNull(view.getTag());
        }

        // Tapping the second cell must start the viewer with position 1 under the same extra key
        // that TestSupport.openViewer uses.
        grid.getChildAt(1).performClick();
        Intent started = shadowOf(index).getNextStartedActivity();
        assertEquals(Gallery121920_Content.class.getName(), started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra("index_position", -1));
    }

    @Test
    public void loadedThumbnailsComeFromTheCacheAtOnce() throws Exception {
        RecyclerView first = (RecyclerView) TestSupport.launchIndex().findViewById(R.id.recycler);
        TestSupport.idleUntil(() -> thumbnail(first, 2).getDrawable() != null);

        RecyclerView second = (RecyclerView) TestSupport.launchIndex().findViewById(R.id.recycler);
        // Drawable does not override equals, so this compares identity: the second grid reuses the
        // very drawable the first one loaded. It also has it without any idle wait, so it is set
        // during setup.
        assertEquals(thumbnail(first, 2).getDrawable(), thumbnail(second, 2).getDrawable());
        assertNull(thumbnail(second, 2).getTag());
    }

    @Test
    public void homeFinishesTheIndex() {
        Gallery121920 index = TestSupport.launchIndex();
        // Home is sent through the shadow, as the action bar's up button would send it.
        shadowOf(index).clickMenuItem(android.R.id.home);
        assertTrue(index.isFinishing());
    }
}
