package com.mivorio.dev230101.app249724;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts activities behind an interstitial ad, once the ad allows it.
 */
public final class ActivityLauncher {

    /**
     * Every launch goes through this one helper, so its state decides for all screens when an
     * activity starts.
     */
    private static final InterstitialHelperBase interstitial = new NoAdInterstitialHelper();

    /**
     * The start is handed to the helper as an action. Without an ad, the helper runs it at once.
     */
    public static void launch(final Activity activity, final Intent intent) {
        interstitial.showWithCallback(new Runnable() {
            @Override
            public void run() {
                activity.startActivity(intent);
            }
        });
    }
}
