/*
 * Shows a swipeable pager of photos bundled as assets and listed in string-array resources, with
 * caption toggling, sharing and "set as wallpaper". onCreate builds a PhotoPagerAdapter, registers
 * a wallpaper-change receiver and jumps to the index passed in the launching intent. The
 * captionsVisible flag is shared by every page: it is pushed to fragments on scroll, on selection
 * and on the menu toggle, and it survives recreation under the "CaptionState" key. A wallpaper
 * request first passes through requestStoragePermission. setAsWallpaper then runs either at once,
 * when write access is already held, or from onRequestPermissionsResult with code 2. It copies the
 * asset into public Pictures storage, resolves a MediaStore URI for the copy and offers an "attach
 * data" chooser, with a direct WallpaperManager stream as the alternative path.
 */
package com.mivorio.dev337735.app728764;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery121920_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {

    PhotoViewPager pager;
    PhotoPagerAdapter pagerAdapter;
    int pendingIndex = -1;

    /**
     * Current caption state for all pages; onCreate replaces it from the saved bundle or from
     * captionsEnabled before any fragment is built.
     */
    private boolean captionsVisible = true;
    /**
     * Set just before a direct WallpaperManager change so that WallpaperReceiver shows its success
     * toast only while a change started here is outstanding; cleared on IOException or after the
     * toast.
     */
    private boolean wallpaperPending = false;

    /**
     * When true, onCreate reads the "index_position" extra to choose the first page.
     */
    private boolean useIntentIndex = true;
    /**
     * Decides whether the wallpaper entries are added to or kept in the context and options menus.
     */
    private boolean wallpaperSupported = !WallpaperSupport.isDisabled();
    private boolean shareEnabled = true;

    /**
     * Static, so one policy object is shared by every instance of this activity.
     */
    private static MivorioActivity.AdPolicy adPolicy = new MivorioActivity.AdPolicy();
    private boolean captionsEnabled = true;
    /**
     * Final, so the same receiver instance registered in onCreate is the one unregistered in
     * onDestroy.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    /**
     * Assigned in onCreate before the adapter exists, so every fragment built by getItem receives
     * this value.
     */
    private PhotoHelper photoHelper = null;

    /**
     * One page per entry of the photo_files array; the state adapter can destroy offscreen
     * fragments, so live ones are tracked only through weak references.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Position to fragment, held weakly so the caption toggle can reach pages that are alive
         * offscreen without keeping them in memory.
         */
        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public final int getCount() {
            // Re-reads the resource array on every call, so the page count always equals the
            // number of photo file entries.
            return getResources().getStringArray(R.array.Gallery121920_photo_files).length;
        }

        @Override
        public final Fragment getItem(int pos) {
            PhotoViewerFragment f = null;
          
            Resources res = getResources();
            if (res != null) {
                String[] photos = res.getStringArray(R.array.Gallery121920_photo_files);
                String[] titles = res.getStringArray(R.array.Gallery121920_photo_titles);
                String[] captions = res.getStringArray(R.array.Gallery121920_photo_captions);
                if (photos != null && titles != null && captions != null) {
                    // The files, titles and captions arrays are indexed by the same position, so
                    // they must have equal length and matching order; the current caption flag is
                    // passed in so a newly built page starts in the shown state.
                    f = PhotoViewerFragment.newInstance("Gallery121920/gallery_728764_337735_121920/" + photos[pos], titles[pos], captions[pos], captionsVisible, photoHelper);
                }
            }
           
            // Stays null when resources or any of the arrays are unavailable.
            return f;
            
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            // The base class returns the fragment already attached at this position, or creates
            // one through getItem, so refreshFragment can use this method as a lookup.
            Object result = super.instantiateItem(container, position);
            if (result != null) {
                PhotoViewerFragment fragment = (PhotoViewerFragment) result;
                WeakReference<Fragment> oldRef = fragmentRefs.get(position);
                if (oldRef != null) {
                    // Clears the previous reference before replacing it, so a stale entry never
                    // points at a fragment that has been swapped out.
                    oldRef.clear();
                }
                fragmentRefs.put(position, new WeakReference<Fragment>(fragment));
            }
            return result;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            // The map entry is kept but cleared, so get() yields null for destroyed pages and the
            // caption loop skips them.
            WeakReference<Fragment> oldRef = fragmentRefs.get(position);
            if (oldRef != null) {
                oldRef.clear();
            }
        }
    }

    private Uri exportPhoto(int pos, boolean forWallpaper) {
        Uri newPhotoUri = null;
        String path = getPhotoPath(pos);
        if (path != "") {
            Uri uri = Uri.parse(path);
            if (uri != null) {
                String filename = uri.getLastPathSegment();
                // The extension keeps its leading dot, for example ".jpg".
                String ext = filename.substring(filename.lastIndexOf("."));
                if (forWallpaper) {
                    if (filename == null || "".equals(filename)) {
                        filename = "wallpaper";
                        ext = ".jpg";
                    } else {
                        ext = filename.substring(filename.lastIndexOf("."));
                        filename = "wallpaper";
                    }
                } else {
                    if (filename == null || "".equals(filename)) {
                        filename = "image";
                        ext = ".jpg";
                    }
                }
                File dstDir;
                // getExternalStoragePublicDirectory exists from API 8, so older releases build the
                // same Pictures path by hand.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    dstDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Alucard Hellsing Wallpaper");
                } else {
                    dstDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Alucard Hellsing Wallpaper");
                }
                if (!dstDir.exists()) {
                    dstDir.mkdirs();
                }
                String uniqueName = dstDir.getAbsolutePath();
                if (uniqueName != null) {
                    uniqueName = uniqueFileName(uniqueName, filename, ext);
                }
                File newPhoto = null;
                if (uniqueName != null) {
                    newPhotoUri = Uri.parse(uniqueName);
                    if (newPhotoUri != null) {
                        newPhoto = new File(newPhotoUri.getPath());
                    }
                }
                if (newPhoto != null) {
                    try {
                        // openFd needs an asset stored uncompressed in the package; otherwise it
                        // throws an IOException, which lands in the catch below.
                        copyAsset(getResources().getAssets().openFd(path), newPhoto);
                        // The scan makes the copy appear in MediaStore, which setAsWallpaper
                        // queries by file path.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, newPhotoUri));
                        return newPhotoUri;
                    } catch (IOException e) {
                        e.printStackTrace();
                        // The URI is returned even if the copy failed; setAsWallpaper checks that
                        // the file exists before inserting a MediaStore row for it.
                        return newPhotoUri;
                    }
                }
                return newPhotoUri;
            }
        }
        return null;
    }

    private static String uniqueFileName(String path, String filename, String ext) {
        String candidate = filename + ext;
        File f = new File(path, candidate);
        boolean isUnique = !f.exists();
        int n = 0;
        while (!isUnique) {
            n++;
            candidate = filename + n + ext;
            f = new File(path, candidate);
            isUnique = !f.exists();
        }
        return "file://" + path + File.separator + candidate;
    }

    private void refreshFragment(int position, boolean showCaption, boolean allowAnimation) {
        // The range check lets onPageScrolled pass position + 1 on the last page without effect.
        if (position >= 0 && position < this.pagerAdapter.getCount()) {
            // Used as a lookup: an attached fragment is returned as it is, and its weak reference
            // is re-registered.
            PhotoViewerFragment fragment = (PhotoViewerFragment) this.pagerAdapter.instantiateItem(this.pager, position);
            if (fragment != null) {
                fragment.setCaptionVisible(showCaption, allowAnimation);
            }
        }
    }

    /**
     * Streams the asset to outFile in 8 KB chunks until read returns -1; any IOException is
     * printed and rethrown, so exportPhoto sees the failure.
     */
    private static void copyAsset(AssetFileDescriptor asset, File outFile) throws IOException {
        BufferedInputStream in = null;
        BufferedOutputStream out = null;
        try {
            byte[] buffer = new byte[8192];
            in = new BufferedInputStream(asset.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(outFile));
            while (true) {
                int bytesRead = in.read(buffer);
                if (bytesRead == -1) {
                    break;
                }
                out.write(buffer, 0, bytesRead);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            // The streams are closed whether or not the copy succeeded.
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Wraps an ACTION_SEND for the photo in a chooser. Returns null when sharing is off or the
     * position has no asset path.
     */
    private Intent createShareIntent(int position) {
        Intent shareIntent = null;
        if (this.shareEnabled) {
            Intent intent = this.shareEnabled ? new Intent(Intent.ACTION_SEND) : null;
            if (intent != null) {
                intent.setType("image/jpeg");
                String path = getPhotoPath(position);
                if (path != "") {
                    // The app's FileAssetProvider authority plus the asset-relative path, so
                    // receiving apps read the photo through the provider without a copy on
                    // storage.
                    Uri uri = Uri.parse("content://com.mivorio.dev337735.app728764.provider.FileAssetProvider/" + path);
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                } else {
                    return null;
                }
                shareIntent = Intent.createChooser(intent, getString(R.string.share_using));
            }
        }
        return shareIntent;
    }

    /**
     * Returns an empty string for a position outside the array or a blank entry; otherwise it
     * returns the asset-relative path that openFd, AssetManager.open and the share URI all use.
     */
    private String getPhotoPath(int position) {
        String[] photos = getResources().getStringArray(R.array.Gallery121920_photo_files);
        if (position < 0 || position >= photos.length || photos[position] == "") {
            return "";
        }
        return "Gallery121920/gallery_728764_337735_121920/" + photos[position];
    }

    /**
     * Does nothing unless wallpaper is supported. Before Gingerbread, with no fallback available,
     * it streams the asset straight into WallpaperManager. Otherwise it exports a copy, finds or
     * inserts its MediaStore row and launches an ACTION_ATTACH_DATA chooser. If no activity can
     * handle that, it shows the fallback or uses the same direct stream.
     */
    private void setAsWallpaper(int position) {
        if (wallpaperSupported) {

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !FallbackHelper.hasFallback()) {
                String photoPath = getPhotoPath(position);
                if (photoPath != "") {
                    try {
                        // Raised before setStream so that the ACTION_WALLPAPER_CHANGED broadcast
                        // which follows is recognised.
                        this.wallpaperPending = true;
                        InputStream in = getResources().getAssets().open(photoPath);
                        WallpaperManager.getInstance(this).setStream(in);
                        AnalyticsTracker.trackLabeledEvent("Photo", "Set as wallpaper", photoPath);
                        AnalyticsTracker.trackEvent("Photo", "Set as wallpaper");
                    } catch (IOException e) {
                        this.wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
                
            } else if (this.wallpaperSupported) {

                String photoPath = getPhotoPath(position);
                if (photoPath != "") {
                    Uri mediaUri = null;
                    // wallpaperSupported is true on this path, so the copy is named "wallpaper"
                    // plus the original extension.
                    Uri exportedUri = exportPhoto(position, this.wallpaperSupported);
                    File photoFile = new File(exportedUri.getPath());
                    String filePath = photoFile.getAbsolutePath();
                    ContentResolver resolver = getContentResolver();
                    // Looks for an existing MediaStore row whose DATA column equals the copy's
                    // absolute path, to reuse it rather than insert a duplicate.
                    Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.ImageColumns._ID}, MediaStore.Images.ImageColumns.DATA + "=? ", new String[]{filePath}, null);
                    // No matching row: a new one is inserted only when the exported file really
                    // exists on storage.
                    if (cursor == null || !cursor.moveToFirst()) {
                        if (photoFile.exists()) {
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.MediaColumns.DATA, filePath);
                            mediaUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        }
                    } else {
                        // An existing row's id becomes a content URI, for example id 42 gives
                        // EXTERNAL_CONTENT_URI followed by "/42".
                        int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                        mediaUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                    }
                    // Without a MediaStore URI there is nothing to hand to the chooser, so it
                    // stops silently.
                    if (mediaUri == null) {
                        return;
                    }

                    Intent setAsIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                    setAsIntent.setDataAndType(mediaUri, "image/*");
                    // The MIME type is also passed as an extra, next to the intent's data type.
                    setAsIntent.putExtra("mimeType", "image/*");
                    Intent chooserIntent = Intent.createChooser(setAsIntent, getString(R.string.set_as_chooser_title));
                    chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    AnalyticsTracker.trackLabeledEvent("Photo", "Set picture as", photoPath);
                    AnalyticsTracker.trackEvent("Photo", "Set picture as");
                    try {
                        startActivity(chooserIntent);
                    } catch (ActivityNotFoundException anfe) {
                        // No app handles ATTACH_DATA: the fallback helper takes over when
                        // available, otherwise the asset is streamed directly as in the
                        // older-platform branch.
                        if (FallbackHelper.hasFallback()) {
                            FallbackHelper.showFallback(this);
                        } else {
                            try {
                                if (photoPath != "") {
                                    try {
                                        this.wallpaperPending = true;
                                        InputStream in = getResources().getAssets().open(photoPath);
                                        WallpaperManager.getInstance(this).setStream(in);
                                        AnalyticsTracker.trackLabeledEvent("Photo", "Set as wallpaper", photoPath);
                                        AnalyticsTracker.trackEvent("Photo", "Set as wallpaper");
                                    } catch (IOException e) {
                                        this.wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException npe) {
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Set to 2 by requestStoragePermission and read by the rationale dialog's listener;
     * onRequestPermissionsResult matches the same value 2.
     */
    private int permissionRequestCode;
    
    
    /**
     * Registered for ACTION_WALLPAPER_CHANGED; any wallpaper change received while
     * wallpaperPending is set triggers the success toast and clears the flag.
     */
    private final class WallpaperReceiver extends BroadcastReceiver {
        private WallpaperReceiver() {
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            if (Gallery121920_Content.this.wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                Gallery121920_Content.this.wallpaperPending = false;
            }
        }
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // During a swipe both visible pages are refreshed without animation, so the page coming in
        // matches the current caption state.
        refreshFragment(position, this.captionsVisible, false);
        refreshFragment(position + 1, this.captionsVisible, false);
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageSelected(int position) {
        this.pager.pendingItem = null;
        // Re-applies the caption state once a page settles, without animation.
        refreshFragment(position, this.captionsVisible, false);
    }

    @Override
    public final String[] getActivityClassNames() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final boolean shouldShowTitle() {
        return true;
    }

    @Override
    protected final String getScreenName() {
        return "Photo";
    }

    @Override
    protected final String getTitleText() {
        return getString(R.string.Gallery121920_activity_title);
    }

    @Override
    protected final boolean shouldShowAds() {
        return adPolicy.shouldShow(this, "none");
    }

    @Override
    protected final void setupLayout() {
        setContentView(R.layout.photo_main);
    }

    /**
     * Maps the two unpinned detail themes to their pinned variants; any other theme is returned
     * unchanged.
     */
    @Override
    public final int getThemeResId() {
        int defaultId = super.getThemeResId();
        if (defaultId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            return R.style.DetailOverrides_PinnedWithBackgroundImage;
        }
        if (defaultId == R.style.DetailOverrides_UnpinnedNoImage) {
            return R.style.DetailOverrides_PinnedNoImage;
        }
        return defaultId;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Dispatches on the group ids set in onCreateContextMenu: 1 starts the wallpaper flow through
     * the permission check, 3 shares, and 2 is consumed with no action.
     */
    public boolean onContextItemSelected(MenuItem item) {
        int position = this.pager.getCurrentItem();
        if (position == -1) {
            return super.onContextItemSelected(item);
        }
        switch (item.getGroupId()) {
            case 1:
                if (this.wallpaperSupported) {
                requestStoragePermission();
                }
                return true;
            case 2:
                return true;
            case 3:
                if (this.shareEnabled) {
                    Intent shareIntent = createShareIntent(position);
                    if (shareIntent != null) {
                        startActivity(shareIntent);
                    }
                }
                return true;
            default:
                return super.onContextItemSelected(item);
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActivityTitle(R.string.Gallery121920_activity_title);
        // Caption state is restored before the adapter exists, so the first fragments are built
        // with the right flag.
        if (savedInstanceState != null) {
            this.captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        } else {
            this.captionsVisible = this.captionsEnabled;
        }
        this.photoHelper = PhotoHelper.getInstance(this);
        IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        
        
        // Paired with unregisterReceiver in onDestroy.
        registerReceiver(this.wallpaperReceiver, wallpaperFilter);
        this.pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        this.pager = (PhotoViewPager) findViewById(R.id.pager);
        // 16 dp converted to pixels for the gap between pages; at a density of 2.0 this is 32 px.
        this.pager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0f, getResources().getDisplayMetrics()));
        this.pager.setAdapter(this.pagerAdapter);
        this.pager.setOnPageChangeListener(this);
        if (this.useIntentIndex) {
            int pos = -1;
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                pos = extras.getInt("index_position", -1);
            }
            // -1 means the extra is absent; otherwise the pager jumps to that page without
            // animation.
            if (pos != -1) {
                this.pager.setCurrentItem(pos, false);
            }
        }
        AdBannerLoader.load(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdSettings.Position.CONTENT);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, view, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);
       if(this.wallpaperSupported)
        menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        if (this.shareEnabled) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
        if (menu != null) {
            if (!this.captionsEnabled) {
                menu.removeItem(R.id.captions);
            }
            if (!this.wallpaperSupported) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }
        if (this.shareEnabled) {
            // The share item is added in code rather than from the menu resource; it is always
            // shown as an action with text and an icon.
            MenuItem shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (shareItem != null) {
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                if (shareItem != null) {
                    shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
                    shareItem.setIcon(R.drawable.ic_share_black_24dp);
                }
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver registered in onCreate, so it outlives neither the activity nor
        // its context.
        unregisterReceiver(this.wallpaperReceiver);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.captions:
                // The toggle animates only the current page; other live fragments, reached through
                // the adapter's weak references, change without animation, and the current index
                // is skipped because it has already been updated.
                this.captionsVisible = !this.captionsVisible;
                int selectedIndex = this.pager.getCurrentItem();
                refreshFragment(selectedIndex, this.captionsVisible, true);
                for (int i = 0; i < this.pagerAdapter.getCount(); i++) {
                    WeakReference<Fragment> weakFragment = this.pagerAdapter.fragmentRefs.get(i);
                    PhotoViewerFragment fragment = (PhotoViewerFragment) (weakFragment != null ? weakFragment.get() : null);
                    if (!(i == selectedIndex || fragment == null)) {
                        fragment.setCaptionVisible(this.captionsVisible, false);
                    }
                }
                return true;
            case R.id.set_as_wallpaper:
                // The wallpaper flow always passes through the permission check first, because
                // exporting writes to public external storage.
                requestStoragePermission();
                return true;
            case R.id.share:
                startActivity(createShareIntent(this.pager.getCurrentItem()));
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    protected void onPause() {
        super.onPause();
    }

    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Read before super, so the flag is set before the base class restores the views.
            this.captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    protected void onResume() {
        super.onResume();
    }

    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // Stored under the key that onCreate and onRestoreInstanceState read back, with true
            // as the default.
            outState.putBoolean("CaptionState", this.captionsVisible);
        }
    }

    protected void onStart() {
        super.onStart();
    }

    protected void onStop() {
        super.onStop();
    }

    /**
     * Proceeds straight to setAsWallpaper when write access is held. When a rationale is due, it
     * shows a dialog and asks again only on OK, since the listener ignores every other button.
     * Otherwise it asks the system directly with code 2.
     */
    private void requestStoragePermission() {
        this.permissionRequestCode = 2;
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                DialogInterface.OnClickListener ocl = new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        switch (which){
                            case DialogInterface.BUTTON_POSITIVE:
                                ActivityCompat.requestPermissions(Gallery121920_Content.this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        Gallery121920_Content.this.permissionRequestCode);
                                break;
                        }
                    }
                };

                // Show an explanation to the user; the permission is
                // requested again if the user accepts it.
                new AlertDialog.Builder(this)
                        .setMessage(getString(R.string.file_save_permission_request))
                        .setPositiveButton(android.R.string.ok, ocl)
                        .setNegativeButton(android.R.string.cancel, ocl)
                        .create()
                        .show();
            } else {

                // No explanation needed, we can request the permission.

                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        2);
            }
        } else {
            // Permission has already been granted
            setAsWallpaper(pager.getCurrentItem());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // The wallpaper is set only when the first result is a grant; a denial does
                    // nothing.
                    setAsWallpaper(pager.getCurrentItem());
                }
                break;
            }
            default:
                // Request codes other than 2 are passed on to the base class.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }
}
