/*
 * A Glide bitmap target for one thumbnail view. When the bitmap arrives, it wraps the bitmap as a
 * drawable and stores it in PhotoHelper's cache. It shows the drawable only if the view's tag
 * still equals this asset path, so the binding code must set that tag before the load.
 */
package com.mivorio.dev337735.app728764;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

public class ThumbnailRequest extends SimpleTarget<Bitmap> {

    private final ImageView view;
    private final String assetPath;

    public ThumbnailRequest(ImageView view, String assetPath) {
        // The requested size comes from the view's layout params, not from its measured size, so
        // the layout must give the thumbnail view a width and height.
        super(view.getLayoutParams().width, view.getLayoutParams().height);
        this.view = view;
        this.assetPath = assetPath;
    }

    @Override
    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
        BitmapDrawable thumbnail = new BitmapDrawable(view.getResources(), bitmap);

        // The thumbnail is cached before the tag check, so a view that has moved on still leaves
        // the bitmap for the next bind of this path.
        PhotoHelper.getInstance(view.getContext()).cacheThumbnail(assetPath, thumbnail);

        // The view may have been bound to another photo meanwhile
        if (assetPath.equals(view.getTag())) {
            view.setImageDrawable(thumbnail);
            // Clearing the tag marks the view as filled, so a second load for the same path will
            // not replace the image.
            view.setTag(null);
        }
    }
}
