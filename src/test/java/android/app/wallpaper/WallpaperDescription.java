// Robolectric's ShadowWallpaperManager names this SDK 36 class; this empty
// class of the same name lets WallpaperManager load on SDK 35 in the tests.
package android.app.wallpaper;

public final class WallpaperDescription {
}
