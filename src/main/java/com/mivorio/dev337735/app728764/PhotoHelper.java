/*
 * Loads photos from the app's assets through Glide and keeps small thumbnails in memory.
 * loadThumbnail returns a cached drawable or starts a load into a ThumbnailRequest. When that
 * request finishes, it calls cacheThumbnail. The one instance is kept on the application object.
 */
package com.mivorio.dev337735.app728764;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class PhotoHelper {

    private static final String ASSET_URI = "file:///android_asset/";
    private static final int THUMBNAIL_CACHE_SIZE = 64;

    private final Context context;
    /**
     * Without a sizeOf override, LruCache counts entries, so this holds at most 64 thumbnails and
     * evicts the least recently used one.
     */
    private final LruCache<String, BitmapDrawable> thumbnails = new LruCache<String, BitmapDrawable>(THUMBNAIL_CACHE_SIZE);

    private PhotoHelper(Context context) {
        this.context = context;
    }

    /**
     * The instance is built on first call and stored on the application, using the application
     * context rather than the caller's. Later calls return the same object.
     */
    public static PhotoHelper getInstance(Context context) {
        MivorioApplication app = (MivorioApplication) context.getApplicationContext();

        if (app.photoHelper == null) {
            app.photoHelper = new PhotoHelper(app);
        }

        return app.photoHelper;
    }

    /**
     * On a cache hit the drawable is returned straight away. On a miss the result is null and an
     * asynchronous bitmap load is started into the request, which fills the view later. Each miss
     * before that load completes starts another load.
     */
    public BitmapDrawable loadThumbnail(String assetPath, ThumbnailRequest request) {
        BitmapDrawable cached = thumbnails.get(assetPath);

        if (cached == null) {
            Glide.with(context).load(ASSET_URI + assetPath).asBitmap().into(request);
        }

        return cached;
    }

    public void loadPhoto(String assetPath, ImageView view) {
        Glide.with(context).load(ASSET_URI + assetPath).into(view);
    }

    void cacheThumbnail(String assetPath, BitmapDrawable thumbnail) {
        thumbnails.put(assetPath, thumbnail);
    }
}
