/*
 * Shows bundled asset photos as square thumbnails in a grid, and lets the user open a photo, share
 * it, or set it as wallpaper. onCreate sizes the thumbnails from the display, chooses a layout
 * manager and attaches PhotoGridAdapter. Its view holders open a content activity on tap and build
 * a context menu on long press. Menu choices come back through onContextItemSelected keyed by
 * group id, with the adapter position as the item id. The wallpaper path may wait on a storage
 * permission request, keeping the position in pendingPosition, and wallpaperPending links a
 * wallpaper change made here to the success toast shown by the receiver.
 */
package com.mivorio.dev337735.app728764;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Gallery121920 extends DashboardActivity {

    /**
     * Static, so one policy object is shared by every instance of this activity; shouldShowAds
     * asks it with the key "none".
     */
    private static MivorioActivity.AdPolicy adPolicy = new MivorioActivity.AdPolicy();
    @Override
    protected final boolean isPhotoIndexEnabled() {
        return false;
    }

    @Override
    public final String[] getActivityClassNames() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getSubtitle() {
        return "Photo Index";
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
    protected final boolean shouldHideActionBar() {
        return false;
    }

    @Override
    protected final void setupLayout() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Starts as handled; only the fallback branches replace it with the superclass result.
        boolean handled = true;

        int index = item.getItemId();
        // -1 is RecyclerView's NO_POSITION, which getAdapterPosition returns for a holder that is
        // not bound, so such menu items go to the superclass.
        if (index != -1) {
            switch (item.getGroupId()) {
                case 1:
                    // Group 1 is the wallpaper entry. The request code and position are stored in
                    // fields because the permission answer arrives later in
                    // onRequestPermissionsResult.
                    if (canSetWallpaper) {
                        requestCode = PHOTO_REQUEST_PERMISSION_WALLPAPER;
                        pendingPosition = index;

                        // The copy is written to public storage, so WRITE_EXTERNAL_STORAGE is
                        // needed; if it is already granted the wallpaper is applied at once.
                        if (ContextCompat.checkSelfPermission(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                            // When Android asks for a rationale, a dialog explains the need first.
                            // OK sends the request with the stored requestCode, and Cancel does
                            // nothing, so pendingPosition is simply left unused.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                                String explanation = getString(R.string.file_save_permission_request);
                                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public final void onClick(DialogInterface dialog, int which) {
                                        switch (which) {
                                            case DialogInterface.BUTTON_POSITIVE:
                                                ActivityCompat
                                                        .requestPermissions(Gallery121920.this,
                                                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                                requestCode);
                                                break;

                                            default:
                                                break;
                                        }
                                    }
                                };
                                AlertDialog alert = new AlertDialog.Builder(this)
                                        .setMessage(explanation)
                                        .setPositiveButton(android.R.string.ok, listener)
                                        .setNegativeButton(android.R.string.cancel, listener)
                                        .create();
                                alert.show();
                            } else {
                                // No rationale needed: ask directly with the same request code
                                // that onRequestPermissionsResult matches.
                                ActivityCompat.requestPermissions(this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        PHOTO_REQUEST_PERMISSION_WALLPAPER);
                            }
                        } else {
                            applyPhotoAsWallpaper(pendingPosition);
                        }
                    }
                    break;

                // The view holder never adds group 2, but the item is still reported as handled.
                case 2:
                    break;

                // Group 3 is the share entry: an ACTION_SEND chooser for a JPEG stream.
                case 3:
                    if (canShare) {
                        Intent intent = null;
                        if (canShare) {
                            Intent sharingIntent = new Intent(
                                    android.content.Intent.ACTION_SEND);
                            sharingIntent.setType("image/jpeg");

                            String assetPath = getAssetPath(index);

                            if (assetPath != "") {
                                // The stream URI is the app's asset content provider with the
                                // asset-relative path appended, so the receiving app reads the
                                // photo straight from the APK assets.
                                sharingIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev337735.app728764.provider.FileAssetProvider/" + assetPath));

                                intent = Intent.createChooser(sharingIntent, getString(R.string.share_using));
                            }
                        }

                        // intent stays null when the asset path is empty, and then nothing is
                        // started.
                        if (intent != null) {
                            startActivity(intent);
                        }
                    }
                    break;

                default:
                    // Groups not used here belong to DashboardActivity's own menus.
                    handled = super.onContextItemSelected(item);
                    break;
            }
        } else {
            handled = super.onContextItemSelected(item);
        }

        return handled;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered here and unregistered in onDestroy; the two calls must stay paired, or
        // Android reports a leaked receiver or throws on unregister.
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperChangedReceiver, filter);

        setActivityTitle(R.string.Gallery121920_activity_title);

        recyclerView = (RecyclerView) findViewById(R.id.recycler);

        if (recyclerView != null) {
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();

            // Cells are square. For example, on a 1080x1920 display: min(360, 640) = 360, columns
            // = 1080 / 360 = 3, and the ratio is exactly 3.0, so there is no round-up and the size
            // stays 360. On a 1920x1080 display: min(640, 360) = 360, columns = 5, ratio 5.33
            // rounds up to 6, and the size becomes 1920 / 6 = 320.
            thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            columnCount = display.getWidth() / thumbnailSize;
            double remainder = (double) display.getWidth() / thumbnailSize;

            if (columnCount < remainder) {
                columnCount += 1; // round up
            }

            // Recomputed after rounding so that the columns fill the width exactly.
            thumbnailSize = display.getWidth() / columnCount;

            recyclerView.setHasFixedSize(true);

            // layoutType is initialised to grid, so the grid branch is the one normally taken; any
            // unknown value falls back to a linear list.
            switch (layoutType) {
                case PHOTO_LAYOUT_TYPE_LINEAR:
                    layoutManager = new LinearLayoutManager(this);
                    break;

                case PHOTO_LAYOUT_TYPE_GRID:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;

                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }

            recyclerView.setLayoutManager(layoutManager);

            gridAdapter = new PhotoGridAdapter(this);

            // Spacing decoration applies only to the grid layout.
            if (layoutType == PHOTO_LAYOUT_TYPE_GRID) {
                recyclerView.addItemDecoration(new GridSpacingDecoration(this));
            }

            recyclerView.setAdapter(gridAdapter);
        }

        LinearLayout contentAdLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
        // Loads the content-position ad banner into its layout slot.
        AdBannerLoader.load(this, contentAdLayout, AdSettings.Position.CONTENT);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the registerReceiver call in onCreate.
        unregisterReceiver(wallpaperChangedReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PHOTO_REQUEST_PERMISSION_WALLPAPER: {
                // An empty result array means the request was interrupted, so nothing is applied.
                // Otherwise the position stored before the request is used.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    applyPhotoAsWallpaper(pendingPosition);
                }
                break;
            }

            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Used both as the requestPermissions code and as the case matched in
     * onRequestPermissionsResult.
     */
    private static final int PHOTO_REQUEST_PERMISSION_WALLPAPER = 2;
    private static final int PHOTO_LAYOUT_TYPE_LINEAR = 0;
    private static final int PHOTO_LAYOUT_TYPE_GRID = 1;

    PhotoGridAdapter gridAdapter;
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    int requestCode;
    /**
     * Adapter position chosen for wallpaper, kept across the permission round trip.
     */
    private int pendingPosition;
    int selectedIndex = -1;
    private int lastIndex = -1;
    /**
     * Evaluated once per instance; when false, the wallpaper menu entry is never added and
     * applyPhotoAsWallpaper returns at once.
     */
    private boolean canSetWallpaper = !WallpaperSupport.isDisabled();
    private boolean canShare = true;
    /**
     * Set just before a wallpaper is streamed and cleared by the receiver or on failure, so the
     * success toast follows only changes made here.
     */
    private boolean wallpaperPending = false;
    private final BroadcastReceiver wallpaperChangedReceiver = new WallpaperChangedReceiver();
    private int thumbnailSize = 0;
    private int columnCount = 0;
    /**
     * Decides between the linear and grid branches in onCreate.
     */
    private int layoutType = PHOTO_LAYOUT_TYPE_GRID;

    private Uri copyAssetToUri(int index, boolean wallpaper) {
        String assetPath = getAssetPath(index);
        if (assetPath == "") {
            return null;
        }
        Uri assetUri = Uri.parse(assetPath);
        if (assetUri == null) {
            return null;
        }
        String displayName = assetUri.getLastPathSegment();
        // The extension keeps its dot; for example, "sunset.png" gives ".png".
        String extension = displayName.substring(displayName.lastIndexOf("."));

        // For wallpaper, the base name is replaced but the asset's extension is kept, so
        // "sunset.png" is saved as "wallpaper.png" or a numbered variant. Otherwise the asset's
        // own name is kept.
        if (wallpaper) {
            if (displayName == null || "".equals(displayName)) {
                displayName = "wallpaper";
                extension = ".jpg";
            }
            else {
                extension = displayName.substring(displayName.lastIndexOf("."));
                displayName = "wallpaper";
            }
        }
        else {
            if (displayName == null || "".equals(displayName)) {
                displayName = "image";
                extension = ".jpg";
            }
        }

        File pathToPictures = null;

        // From FROYO on, the platform's public Pictures directory is used; older releases build
        // the same location from the storage root.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO) {
            pathToPictures = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Alucard Hellsing Wallpaper");
        } else {
            pathToPictures = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Alucard Hellsing Wallpaper");
        }
        // Creates the album folder, including any parents, before a unique name is looked up in
        // it.
        if (!pathToPictures.exists()) {
            pathToPictures.mkdirs();
        }
        String picturePath = pathToPictures.getAbsolutePath();
        if (picturePath != null) {
            picturePath = uniqueFilePath(picturePath, displayName, extension);
        }
        Uri wallpaperUri = null;
        File wallpaperFile = null;
        if (picturePath != null) {
            wallpaperUri = Uri.parse(picturePath);
            if (wallpaperUri != null) {
                wallpaperFile = new File(wallpaperUri.getPath());
            }
        }
        if (wallpaperFile != null) {
            try {
                // If the copy throws, the exception is only printed and the URI is still returned.
                copyAssetToFile(this.getResources().getAssets().openFd(assetPath), wallpaperFile);
                // Asks the media scanner to index the new file so that it appears in the media
                // store and in gallery apps.
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, wallpaperUri));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return wallpaperUri;
    }

    /**
     * Maps a position to an asset path using the photo files array. For example, entry "a.jpg"
     * becomes the gallery asset folder plus "/a.jpg". An empty entry gives "", which callers treat
     * as no asset. An index outside the array throws.
     */
    private String getAssetPath(int index) {
        String[] assets = getResources().getStringArray(R.array.Gallery121920_photo_files);
        String assetPath = "";

        if (assets[index] != "") {
            assetPath = "Gallery121920/gallery_728764_337735_121920/" + assets[index];
        }

        return assetPath;
    }

    private static String uniqueFilePath(String folder, String filename, String ext) {
        String path = filename + ext;
        File check = new File(folder, path);
        int counter = 0;
        while (check.exists()) {
            path = filename + ++counter + ext;
            check = new File(folder, path);
        }
        return "file://" + folder + File.separator + path;
    }

    /**
     * Streams the asset into dstFile in 8 KB chunks. Any IOException from reading, writing or
     * closing is printed and then rethrown to the caller.
     */
    private static void copyAssetToFile(AssetFileDescriptor asset, File dstFile) throws IOException {
        BufferedInputStream in = null;
        BufferedOutputStream out = null;
        try {
            byte[] buf = new byte[8192];
            int len;
            in = new BufferedInputStream(asset.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(dstFile));
            // read returns -1 at end of stream; only the first len bytes of each buffer are
            // written, so a short final read is handled.
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            // Streams are closed whether or not the copy succeeded; closing the output also
            // flushes its buffer.
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Fires on every system wallpaper change, but the flag limits the toast to changes started
     * here and shows it only once.
     */
    private final class WallpaperChangedReceiver extends BroadcastReceiver {
        private WallpaperChangedReceiver() {
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * Sets the photo at index as wallpaper, either by streaming the asset to WallpaperManager or
     * through a "set as" chooser for a MediaStore copy.
     */
    private void applyPhotoAsWallpaper(int index) {
        if (!canSetWallpaper) {
            return;
        }

        // Below GINGERBREAD, with no fallback available, the asset is streamed directly and no
        // copy or chooser is involved.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.GINGERBREAD && !FallbackHelper.hasFallback()) {
            String assetPath = getAssetPath(index);
            if (assetPath != "") {
                try {
                    // Set before setStream so that the resulting wallpaper-changed broadcast shows
                    // the success toast; reset on failure so an unrelated later change does not.
                    wallpaperPending = true;
                    InputStream in = getResources().getAssets().open(assetPath);
                    WallpaperManager.getInstance(this).setStream(in);
                    AnalyticsTracker.trackLabeledEvent("Photo", "Set as wallpaper", assetPath);
                    AnalyticsTracker.trackEvent("Photo", "Set as wallpaper");

                } catch (IOException e) {
                    wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        } else {
            if (canSetWallpaper) { // set wallpaper
                String assetPath = getAssetPath(index);
                if (assetPath != "") {
                    // Copies the asset to public storage first, because other apps are handed a
                    // media store URI, not an asset.
                    Uri photoUri = copyAssetToUri(index, canSetWallpaper);
                    File photoFile = new File(photoUri.getPath());
                    final String filePath = photoFile.getAbsolutePath();

                    final String[] selectionArgs = new String[]{filePath};
                    final String[] projection = new String[]{MediaStore.Images.ImageColumns._ID};
                    final String selection = MediaStore.Images.ImageColumns.DATA + "=? ";

                    // Looks for an existing media store row whose DATA column equals the copied
                    // file's absolute path.
                    Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, null);

                    Uri uri = null;
                    // A found row becomes a content URI from its _ID; for example, id 42 gives the
                    // external images URI with "/42" appended. Otherwise, if the file exists, a
                    // new row holding the path is inserted and its URI is used.
                    if (cursor != null && cursor.moveToFirst()) {
                        final int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                        uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                    } else if (photoFile.exists()) {
                        final ContentValues values = new ContentValues();
                        values.put(MediaStore.MediaColumns.DATA, filePath);
                        uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    }

                    if (uri != null) {
                        Intent intent = null;

                        // ACTION_ATTACH_DATA lets the user pick any app that accepts the image,
                        // such as a wallpaper setter.
                        Intent attachIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                        attachIntent.setDataAndType(uri, "image/*");
                        attachIntent.putExtra("mimeType", "image/*");
                        intent = Intent.createChooser(attachIntent, getString(R.string.set_as_chooser_title));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        AnalyticsTracker.trackLabeledEvent("Photo", "Set picture as", assetPath);
                        AnalyticsTracker.trackEvent("Photo", "Set picture as");
                        try {
                            startActivity(intent);
                        }
                        catch (ActivityNotFoundException anfe) {
                            // When no app handles the chooser, FallbackHelper takes over if it
                            // can; otherwise the asset is streamed to WallpaperManager as on old
                            // releases.
                            if (FallbackHelper.hasFallback()) {
                                FallbackHelper.showFallback(Gallery121920.this);
                            } else {
                                try {
                                    if (assetPath != "") {
                                        try {
                                            wallpaperPending = true;
                                            InputStream in = getResources().getAssets().open(assetPath);
                                            WallpaperManager.getInstance(this).setStream(in);
                                            AnalyticsTracker.trackLabeledEvent("Photo", "Set as wallpaper", assetPath);
                                            AnalyticsTracker.trackEvent("Photo", "Set as wallpaper");

                                        } catch (IOException e) {
                                            wallpaperPending = false;
                                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                        }
                                    }

                                }
                                catch (NullPointerException npe) {
                                    // ignored
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Provides one thumbnail cell per entry of the photo index files array. Thumbnails are loaded
     * through the shared PhotoHelper instance, and the holders send taps and long presses back to
     * the activity.
     */
    public final class PhotoGridAdapter extends RecyclerView.Adapter {
        private Context context;
        private final LayoutInflater inflater;
        private PhotoHelper imageLoader = null;
        /**
         * Adapter positions index this array for thumbnails, while the menu actions pass the same
         * positions to getAssetPath, which reads the photo files array.
         */
        int photoFilesArrayId = R.array.Gallery121920_photo_index_files;
        Resources resources;
        String photoFiles[];

        public PhotoGridAdapter(Context context) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);

            resources = Gallery121920.this.getResources();
            photoFiles = resources.getStringArray(photoFilesArrayId);

            imageLoader = PhotoHelper.getInstance(context);
        }

        public final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;

            public PhotoViewHolder(View itemView) {
                super(itemView);
                itemView.setOnClickListener(this);

                // The context menu listener is attached only when at least one entry would appear
                // in the menu.
                if (canSetWallpaper || canShare) { // context menu only when it has entries
                    itemView.setOnCreateContextMenuListener(this);
                }

                thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Every cell uses the square size computed in onCreate, so the adapter must be
                    // created after that calculation.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
                }
            }


            @Override
            public final void onClick(View v) {
                int index = getAdapterPosition();
                try {
                    // The content activity is looked up by name; if the class is absent, the tap
                    // does nothing.
                    Class actualClass = Class.forName("com.mivorio.dev337735.app728764.Gallery121920_Content");
                    Intent intent = new Intent(Gallery121920.this, actualClass);
                    // CLEAR_TOP reuses an existing instance of the content activity in the task
                    // instead of stacking a new one.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    intent.putExtra("index_position", index);

                    // The start goes through ContentLauncher rather than a direct startActivity.
                    ContentLauncher.launch(Gallery121920.this, intent);

                } catch (ClassNotFoundException e) {
                    // content activity not present
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                int index = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (canSetWallpaper) {
                    // The item id carries the adapter position and the group selects the action: 1
                    // for wallpaper, 3 for share. These match the cases in onContextItemSelected.
                    menu.add(1, index, 0, R.string.photo_context_menu_wallpaper);
                }
                if (canShare) {
                    menu.add(3, index, 0, R.string.photo_context_menu_share);
                }
            }
        }


        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PhotoViewHolder photoHolder = (PhotoViewHolder) holder;
            if (photoHolder != null) {
                if (photoHolder.thumbnail != null) {
                    String filename = "Gallery121920/gallery_728764_337735_121920/" + photoFiles[position];
                    ThumbnailRequest request = new ThumbnailRequest(photoHolder.thumbnail, filename);

                    // The tag records the filename requested for this view; when a cached drawable
                    // comes back at once, it is shown and the tag is cleared.
                    photoHolder.thumbnail.setTag(filename);
                    BitmapDrawable cached = imageLoader.loadThumbnail(filename, request);
                    if (cached != null) {
                        photoHolder.thumbnail.setImageDrawable(cached);
                        photoHolder.thumbnail.setTag(null);
                    }
                }
            }
        }

        @Override
        public final int getItemCount() {
            // One cell per entry of the photo index array.
            return photoFiles.length;
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with the parent's context and attachToRoot false, because RecyclerView
            // attaches item views itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            return new PhotoGridAdapter.PhotoViewHolder(view);
        }
    }
}
