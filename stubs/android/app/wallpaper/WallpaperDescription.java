/*
 * Stand-in for an SDK 36 type that Robolectric's WallpaperManager shadow names: an empty class, so
 * that WallpaperManager.getInstance loads on SDK 35.
 */
package android.app.wallpaper;

public final class WallpaperDescription {
}
