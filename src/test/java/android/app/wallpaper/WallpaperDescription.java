package android.app.wallpaper;

/**
 * Host fix, not app code: Robolectric 4.18.1's wallpaper shadow names this Android 16 class,
 * which the SDK 35 jar lacks, so WallpaperManager cannot load without it.
 */
public final class WallpaperDescription {
}
