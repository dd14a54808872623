package android.app.wallpaper;

/**
 * Host stand-in: an empty class under the platform's name. Robolectric's WallpaperManager names
 * it, and the SDK 35 jar that the tests run on lacks it.
 */
public final class WallpaperDescription {
}
