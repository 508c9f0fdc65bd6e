/*
 * Tests "Set as wallpaper" from the index's context menu and the viewer's options menu. With
 * storage permission, the photo is exported into an app folder under the public Pictures
 * directory, and a Set-as chooser is started. The second export gets the next free file name.
 * Without permission, the request uses code 2, and a rationale dialog comes first when the system
 * asks for one. A denial does nothing, while a grant finishes the pending export. When no activity
 * answers Set-as, the wallpaper is either set directly through WallpaperManager or handed to the
 * system picker if one is registered. Where wallpapers are not allowed, the item is absent.
 */
package com.mivorio.dev337735.app728764;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;

import com.bumptech.glide.GlideReset;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {

    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void resetGlide() throws Exception {
        GlideReset.reset();
    }

    /**
     * Exported files are expected in this folder under the public Pictures directory.
     */
    private static File saved(String name) {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        return new File(new File(pictures, "Alucard Hellsing Wallpaper"), name);
    }

    /** Long-presses the index's item and chooses "Set as wallpaper". */
    private static void setFromIndex(Gallery121920 index, int position) {
        RecyclerView grid = (RecyclerView) index.findViewById(R.id.recycler);
        ContextMenu menu = TestSupport.contextMenu(index, grid.getChildAt(position));
        // Guards the menu order, since the test picks the item by its index.
        assertEquals("Set as wallpaper", menu.getItem(0).getTitle());
        assertTrue(index.onContextItemSelected(menu.getItem(0)));
    }

    @Test
    public void indexExportsThePhotoAndOffersSetAs() throws Exception {
        // Granted before launch, so the export runs at once without a request.
        shadowOf(app).grantPermissions(STORAGE);
        Gallery121920 index = TestSupport.launchIndex();

        setFromIndex(index, 0);
        assertArrayEquals(TestSupport.photo("alucard_1.jpg"), TestSupport.read(new FileInputStream(saved("wallpaper.jpg"))));
        Intent setAs = TestSupport.chosen(index);
        assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
        assertEquals("image/*", setAs.getType());
        assertNotNull(setAs.getData());

        // wallpaper.jpg already exists, so the export of position 2 (alucard_3.jpg) goes to
        // wallpaper1.jpg instead of overwriting it.
        setFromIndex(index, 2);
        assertArrayEquals(TestSupport.photo("alucard_3.jpg"), TestSupport.read(new FileInputStream(saved("wallpaper1.jpg"))));
    }

    @Test
    public void permissionIsAskedForAndOnlyAGrantSetsThePhoto() {
        Gallery121920 index = TestSupport.launchIndex();
        ShadowActivity shadow = shadowOf(index);

        setFromIndex(index, 1);
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        assertEquals(2, request.requestCode);
        assertArrayEquals(new String[] {STORAGE}, request.requestedPermissions);
        // Clears the queue so the null check below sees only what the result callback starts.
        shadow.clearNextStartedActivities();

        // A denial must start nothing and write no file.
        index.onRequestPermissionsResult(2, request.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
        assertNull(shadow.getNextStartedActivity());
        assertFalse(saved("wallpaper.jpg").exists());

        // A grant with the same code completes the export of the position chosen before the
        // request, position 1.
        index.onRequestPermissionsResult(2, request.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals(Intent.ACTION_ATTACH_DATA, TestSupport.chosen(index).getAction());
        assertTrue(saved("wallpaper.jpg").exists());
    }

    @Test
    public void rationaleDialogAsksBeforeRequesting() {
        // With a rationale required, the dialog must come before any request.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
        Gallery121920_Content viewer = TestSupport.openViewer(0).get();

        viewer.onOptionsItemSelected(TestSupport.optionsMenu(viewer).findItem(R.id.set_as_wallpaper));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNull(shadowOf(viewer).getLastRequestedPermission());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs any work the click posted, so the request is in place before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, shadowOf(viewer).getLastRequestedPermission().requestCode);
    }

    @Test
    public void withNoAppForSetAsTheWallpaperIsSetDirectly() throws Exception {
        shadowOf(app).grantPermissions(STORAGE);
        // With activity checking on, intents that no activity matches do not resolve, so the app
        // must take a fallback path.
        shadowOf(app).checkActivities(true);
        Gallery121920 index = TestSupport.launchIndex();

        setFromIndex(index, 1);
        // Width 48 is that of position 1's photo, so the full bitmap was set as the system
        // wallpaper.
        assertEquals(48, shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM).getWidth());

        // The toast is expected only when the wallpaper-changed broadcast arrives.
        index.sendBroadcast(new Intent("android.intent.action.WALLPAPER_CHANGED"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Wallpaper set successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withNoAppForSetAsTheSystemPickerIsTheFallback() {
        shadowOf(app).grantPermissions(STORAGE);
        shadowOf(app).checkActivities(true);
        // Registers a picker that answers ACTION_SET_WALLPAPER with the DEFAULT category, so this
        // fallback is preferred over setting the bitmap directly.
        ComponentName picker = new ComponentName("com.android.wallpaper", "Picker");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(picker);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SET_WALLPAPER);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(picker, filter);
        Gallery121920_Content viewer = TestSupport.openViewer(2).get();

        viewer.onOptionsItemSelected(TestSupport.optionsMenu(viewer).findItem(R.id.set_as_wallpaper));
        assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(viewer).getNextStartedActivity().getAction());
        // No bitmap is set directly when the picker takes over.
        assertNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));
    }

    @Test
    public void viewerSetsTheCurrentPhoto() throws Exception {
        shadowOf(app).grantPermissions(STORAGE);
        Gallery121920_Content viewer = TestSupport.openViewer(1).get();

        viewer.onOptionsItemSelected(TestSupport.optionsMenu(viewer).findItem(R.id.set_as_wallpaper));
        assertEquals(Intent.ACTION_ATTACH_DATA, TestSupport.chosen(viewer).getAction());
        // The viewer's position 1 exports alucard_2.jpg, the first export, as wallpaper.jpg.
        assertArrayEquals(TestSupport.photo("alucard_2.jpg"), TestSupport.read(new FileInputStream(saved("wallpaper.jpg"))));
    }

    @Test
    public void noWallpaperItemWhereWallpapersAreDisabled() {
        shadowOf(WallpaperManager.getInstance(app)).setIsSetWallpaperAllowed(false);

        Gallery121920 index = TestSupport.launchIndex();
        RecyclerView grid = (RecyclerView) index.findViewById(R.id.recycler);
        ContextMenu menu = TestSupport.contextMenu(index, grid.getChildAt(0));
        // Only Share remains, now at index 0.
        assertEquals(1, menu.size());
        assertEquals("Share", menu.getItem(0).getTitle());

        Gallery121920_Content viewer = TestSupport.openViewer(0).get();
        assertNull(TestSupport.optionsMenu(viewer).findItem(R.id.set_as_wallpaper));
        // The viewer's context menu also drops the item and keeps only Share.
        assertEquals(1, TestSupport.contextMenu(viewer, viewer.findViewById(R.id.photo)).size());
    }
}
