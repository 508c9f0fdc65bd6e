/*
 * Checks whether the device lets this app change the wallpaper, and builds a chooser for sharing
 * the app's store link as plain text.
 */
package com.mivorio.dev337735.app728764;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public final class WallpaperSupport {

    private static final String STORE_PAGE = "https://play.google.com/store/apps/details?id=";

    private WallpaperSupport() {
    }

    public static boolean isDisabled() {
        WallpaperManager manager = WallpaperManager.getInstance(MivorioApplication.getInstance());

        // On API levels below 24, this always returns false, because both checks were introduced
        // in that version. From 24 on, it returns true if wallpapers are unsupported or if setting
        // them is not allowed.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                && (!manager.isWallpaperSupported() || !manager.isSetWallpaperAllowed());
    }

    public static Intent createShareIntent(Context context) {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        // The shared text is the app name, a space, then the store page URL with this app's
        // package name appended.
        sharingIntent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.app_name) + " " + STORE_PAGE + context.getPackageName());

        // The chooser title comes from the share_using string, and the chooser asks the user every
        // time rather than using a default app.
        return Intent.createChooser(sharingIntent, context.getString(R.string.share_using));
    }
}
