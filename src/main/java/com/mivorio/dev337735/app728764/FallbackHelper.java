/*
 * Opens the system's set-wallpaper screen. hasFallback asks the package manager whether any
 * activity handles that action, and showFallback starts it. hasFallback reads the package manager
 * through the application singleton, so it only works once the application's onCreate has run.
 */
package com.mivorio.dev337735.app728764;

import android.app.Activity;
import android.content.Intent;

public final class FallbackHelper {

    private FallbackHelper() {
    }

    public static boolean hasFallback() {
        MivorioApplication app = MivorioApplication.getInstance();

        return new Intent(Intent.ACTION_SET_WALLPAPER).resolveActivity(app.getPackageManager()) != null;
    }

    public static void showFallback(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
