package android.app.wallpaper;

/**
 * Robolectric 4.18.1's ShadowWallpaperManager names this API 36 type, which the SDK 35 jar
 * lacks (a Gradle build has it from the compile SDK's android.jar): without it WallpaperManager
 * cannot load under SDK 35.
 */
public final class WallpaperDescription {
}
