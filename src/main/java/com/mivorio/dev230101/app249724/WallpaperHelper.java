package com.mivorio.dev230101.app249724;

import android.app.Activity;
import android.content.Intent;

/**
 * Chooses how a wallpaper is set.
 */
public final class WallpaperHelper {

    /** Whether the wallpaper must be set through an intent; it always is on supported systems. */
    public static boolean isIntentRequired() {
        return true;
    }

    /** Whether an app offers the system's wallpaper picker. */
    public static boolean hasFallback() {
        Intent intent = new Intent(Intent.ACTION_SET_WALLPAPER);
        // Uses the application instance, so it only works once MivorioApplication.onCreate has
        // run.
        return intent.resolveActivity(MivorioApplication.getInstance().getPackageManager()) != null;
    }

    /** Opens the system's wallpaper picker. */
    public static void showFallback(Activity activity) {
        // The chooser lists every app that handles the action, under the app's own title.
        activity.startActivity(Intent.createChooser(new Intent(Intent.ACTION_SET_WALLPAPER),
                activity.getString(R.string.set_as_chooser_title)));
    }
}
