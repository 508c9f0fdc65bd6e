/*
 * Tests sharing. Photos shared from the index's context menu or the viewer's menus go out as
 * ACTION_SEND with type image/jpeg inside a chooser. The content URI points at the app's file
 * provider. Each test reads the shared URI back through the ContentResolver and compares the
 * bytes, type and metadata with the bundled asset. The tests also cover the error for a missing
 * asset and the plain-text share of the app itself.
 */
package com.mivorio.dev337735.app728764;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;

import com.bumptech.glide.GlideReset;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileNotFoundException;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    /**
     * Shared URIs are this authority followed by the asset path, for example PROVIDER + PHOTO_DIR
     * + "alucard_2.jpg".
     */
    private static final String PROVIDER = "content://com.mivorio.dev337735.app728764.provider.FileAssetProvider/";

    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    @After
    public void resetGlide() throws Exception {
        GlideReset.reset();
    }

    /**
     * Fails the test unless the intent is a JPEG send, then returns its stream extra.
     */
    private static Uri sharedPhoto(Intent send) {
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        return send.getParcelableExtra(Intent.EXTRA_STREAM);
    }

    @Test
    public void indexSharesThePhotoThroughTheProvider() throws Exception {
        Gallery121920 index = TestSupport.launchIndex();
        RecyclerView grid = (RecyclerView) index.findViewById(R.id.recycler);
        // In the context menu, item 0 is "Set as wallpaper" and item 1 is Share. Grid position 1
        // maps to alucard_2.jpg, so file names count from 1.
        ContextMenu menu = TestSupport.contextMenu(index, grid.getChildAt(1));
        index.onContextItemSelected(menu.getItem(1));

        Uri uri = sharedPhoto(TestSupport.chosen(index));
        assertEquals(PROVIDER + TestSupport.PHOTO_DIR + "alucard_2.jpg", uri.toString());
        assertArrayEquals(TestSupport.photo("alucard_2.jpg"), TestSupport.read(resolver.openInputStream(uri)));
        assertEquals("image/jpeg", resolver.getType(uri));

        // With a null projection, the provider must still answer with the display name and size
        // columns.
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            cursor.moveToFirst();
            assertEquals("alucard_2.jpg", cursor.getString(cursor.getColumnIndex("_display_name")));
            assertEquals(TestSupport.photo("alucard_2.jpg").length, cursor.getLong(cursor.getColumnIndex("_size")));
        }
    }

    @Test
    public void viewerSharesTheCurrentPhotoFromBothMenus() throws Exception {
        Gallery121920_Content viewer = TestSupport.openViewer(2).get();

        viewer.onOptionsItemSelected(TestSupport.optionsMenu(viewer).findItem(R.id.share));
        Uri uri = sharedPhoto(TestSupport.chosen(viewer));
        byte[] shared = TestSupport.read(resolver.openTypedAssetFileDescriptor(uri, "image/*", null).createInputStream());
        assertArrayEquals(TestSupport.photo("alucard_3.jpg"), shared);

        // A long press on page 2's photo must offer the same Share item, and it must send the very
        // URI that the options menu sent.
        ContextMenu menu = TestSupport.contextMenu(viewer, TestSupport.page(viewer, 2).findViewById(R.id.photo));
        assertEquals("Share", menu.getItem(1).getTitle());
        viewer.onContextItemSelected(menu.getItem(1));
        assertEquals(uri, sharedPhoto(TestSupport.chosen(viewer)));
    }

    @Test
    public void aMissingAssetIsNotFound() {
        Uri missing = Uri.parse(PROVIDER + TestSupport.PHOTO_DIR + "missing.jpg");
        // Reaching fail() means the provider opened an asset that does not exist.
        try {
            resolver.openInputStream(missing);
            fail();
        } catch (FileNotFoundException e) {
            // The message must carry the full URI that was asked for.
            assertEquals("Unable to open file: " + missing, e.getMessage());
        }
    }

    @Test
    public void indexMenuSharesTheApp() {
        Gallery121920 index = TestSupport.launchIndex();
        Menu menu = TestSupport.optionsMenu(index);
        MenuItem share = menu.findItem(R.id.share);
        assertEquals("Share", share.getTitle());

        // Returning true marks the item as handled by the activity.
        assertTrue(index.onOptionsItemSelected(share));
        Intent send = TestSupport.chosen(index);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        // The shared text must end with a query naming this package.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("?id=com.mivorio.dev337735.app728764"));
    }
}
