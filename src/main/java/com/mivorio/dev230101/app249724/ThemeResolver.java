package com.mivorio.dev230101.app249724;

import android.content.Context;

/**
 * Finds the theme the app runs with.
 */
public final class ThemeResolver {

    /** Returns the theme resource that the manifest gives the application. */
    public static int resolve(Context context) {
        // Zero when the manifest gives the application no theme.
        return context.getApplicationInfo().theme;
    }
}
