/*
 * Helpers shared by the screen tests. They build activities through the full setup lifecycle, and
 * opening the viewer uses the same position extra the index sends. Menus are built by calling the
 * activity's own create callbacks on fresh menu objects, so the tests can pick items without a
 * real tap. Streams are read into byte arrays, so exported or shared files can be compared with
 * the bundled assets. idleUntil alternates sleeping and idling the main looper so that background
 * loads can deliver their results.
 */
package com.mivorio.dev337735.app728764;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.View;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.function.BooleanSupplier;

/** What the tests share: the photos' assets, the menus as the system builds them, waiting for loads. */
final class TestSupport {

    /**
     * Asset folder of the photos; the same path follows the provider authority in shared URIs.
     */
    static final String PHOTO_DIR = "Gallery121920/gallery_728764_337735_121920/";

    private TestSupport() {
    }

    static Gallery121920 launchIndex() {
        return Robolectric.buildActivity(Gallery121920.class).setup().get();
    }

    static ActivityController<Gallery121920_Content> openViewer(int index) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Gallery121920_Content.class)
                .putExtra("index_position", index);
        return Robolectric.buildActivity(Gallery121920_Content.class, intent).setup();
    }

    /** The view of the viewer's page at that position. */
    static View page(Gallery121920_Content viewer, int position) {
        // Works only for positions whose page the adapter has built and still holds; others do not
        // yield a view.
        return viewer.pagerAdapter.fragmentRefs.get(position).get().getView();
    }

    static byte[] read(InputStream in) throws IOException {
        // The try block closes the caller's stream even when reading fails.
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            stream.transferTo(out);
            return out.toByteArray();
        }
    }

    static byte[] photo(String name) throws IOException {
        return read(RuntimeEnvironment.getApplication().getAssets().open(PHOTO_DIR + name));
    }

    static ContextMenu contextMenu(Activity activity, View view) {
        // A view's createContextMenu calls the context menu listener registered on it, so this
        // menu holds what a long press would show.
        ContextMenuBuilder menu = new ContextMenuBuilder(activity);
        view.createContextMenu(menu);
        return menu;
    }

    static Menu optionsMenu(Activity activity) {
        RoboMenu menu = new RoboMenu(activity);
        // Only onCreateOptionsMenu runs here; changes made in onPrepareOptionsMenu would not
        // appear in this menu.
        activity.onCreateOptionsMenu(menu);
        return menu;
    }

    /** The intent inside the chooser that the activity started last. */
    static Intent chosen(Activity activity) {
        // Each call takes the next queued intent, so a second share must be read with a second
        // call.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /** Glide loads on its own threads and answers on the main looper. */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // At most 1000 rounds of 10 ms, about 10 seconds. The sleep lets loader threads progress,
        // and idling runs whatever they posted to the main looper.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The condition is checked once more after the loop, so running out of rounds fails with
        // "timed out".
        assertTrue("timed out", done.getAsBoolean());
    }
}
