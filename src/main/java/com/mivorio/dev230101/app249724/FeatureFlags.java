package com.mivorio.dev230101.app249724;

/**
 * Features that a build of the app can turn off.
 */
public final class FeatureFlags {

    /** Whether setting a photo as wallpaper is turned off; this build offers it. */
    public static boolean isWallpaperDisabled() {
        // Fixed for this build: callers always see wallpaper enabled.
        return false;
    }
}
