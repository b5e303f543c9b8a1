/*
 * Stand-in for the ad network's interstitial helper: it never has an ad, so showWithCallback runs
 * the action at once.
 */
package com.mivorio.dev230101.app249724;

import android.app.Activity;

public class NoAdInterstitialHelper extends InterstitialHelperBase {

    @Override
    protected boolean canShow(Activity activity) {
        return false;
    }

    @Override
    protected void loadAd() {
    }

    @Override
    protected boolean isLoaded() {
        return false;
    }

    @Override
    protected boolean isLoading() {
        return false;
    }

    @Override
    protected boolean isAdAvailable() {
        return false;
    }

    @Override
    protected int getState() {
        return AdState.RUN_AFTER_CHECK;
    }
}
