/*
 * Stand-in for the ad network's banner loader: no ad is served, so the banner area stays empty.
 */
package com.mivorio.dev230101.app249724;

import android.app.Activity;
import android.widget.LinearLayout;

import com.mivorio.dev230101.app249724.ads.BannerPlacement;

public final class AdBannerLoader {

    public static void load(Activity activity, LinearLayout layout) {
    }

    public static void loadBanner(Activity activity, LinearLayout layout, BannerPlacement placement) {
    }

    public static void onInterstitialFinished() {
    }
}
