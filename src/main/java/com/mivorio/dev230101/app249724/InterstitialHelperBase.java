package com.mivorio.dev230101.app249724;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

/**
 * Base class for helpers that show an interstitial ad
 */
public abstract class InterstitialHelperBase {

    // *** Variables ***

    static LocalBroadcastManager localBroadcastManager;

    /** Receives broadcasts from the audio service */
    static AudioServiceReceiver audioReceiver;

    /** Static copy of the application context that we can access */
    static Context appContext;

    /** Whether the ad is enabled */
    boolean enabled = true;

    /**
     * Specifies an action to be performed next
     */
    private Runnable pendingAction;

    /**
     * Performs the pending action once, if there is one.
     */
    private void runPendingAction()
    {
        // Cleared before running, so the action runs at most once. If the action itself calls
        // showWithCallback, the new pending action stays.
        if (pendingAction != null) {
            Runnable action = pendingAction;
            pendingAction = null;
            action.run();
        }
    }

    /**
     * Set when the next paused audio item should be kept
     */
    static boolean audioPaused;

    /**
     * Last copy of the audio that was paused
     */
    static AudioItem lastAudioItem;

    // *** Methods ***

    /**
     * Stores the action to run and checks for an ad.
     * @param callback The action to run
     * @return Whether an ad was available
     */
    public final boolean showWithCallback(Runnable callback)
    {
        // Replaces any earlier action that has not run yet.
        pendingAction = callback;

        // Run the action right away if requested.
        if (getState() == AdState.RUN_BEFORE_CHECK)
        {
            runPendingAction();
            AdBannerLoader.onInterstitialFinished();
        }

        // Run the action now if there is no ad, or if requested, unless it already ran above.
        boolean adAvailable = isAdAvailable();
        if ( (getState() != AdState.RUN_BEFORE_CHECK) && ((!adAvailable) || (getState() == AdState.RUN_AFTER_CHECK)) )
        {
            runPendingAction();
            AdBannerLoader.onInterstitialFinished();
        }

        // When true and the state defers the action, it waits for handleDismiss or handleFailure.
        return adAvailable;
    
    }

    /**
     * Implement this to tell whether the service can show an interstitial.
     *
     * @param activity The activity to show it over
     * @return Whether it can be shown
     */
    protected abstract boolean canShow(Activity activity);

    /**
     * Returns the developer note.
     */
    public String getDeveloperNote() {
        return "developer_forgot_about_this_one";
    }

    /**
     * Implement this to load a fresh copy of the ad.
     */
    protected abstract void loadAd();

    protected abstract boolean isLoaded();

    protected abstract boolean isLoading();

    /**
     * Implement this to tell the system if it can proceed with showing the ad
     */
    protected abstract boolean isAdAvailable();

    /**
     * Implement this to indicate the status of the ad
     */
    protected abstract int getState();

    /**
     * Subclasses call this method when the ad is dismissed.
     */
    protected final void handleDismiss() {
        // With RUN_ON_DISMISS, a failure leaves the action pending, so it runs on a later dismiss
        // unless it is replaced first.
        if ( (getState() == AdState.RUN_ON_DISMISS) || (getState() == AdState.RUN_ON_DISMISS_OR_FAILURE) ) {
            runPendingAction();
        }
        AdBannerLoader.onInterstitialFinished();

    }

    /**
     * Subclasses can call this method if the ad fails to load.
     */
    protected final void handleFailure() {
        if (getState() == AdState.RUN_ON_DISMISS_OR_FAILURE) {
            // Present anyway
            runPendingAction();
        }
        AdBannerLoader.onInterstitialFinished();

    }

    /**
     * Allows us to receive messages from the audio service
     */
    public static class AudioServiceReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent != null) {
                if ("".equals(intent.getAction())) {

                    // Check the playback state; we're interested in paused state.
                    String status = intent.getStringExtra("");
                    // The extra must name a Status constant; valueOf throws on null or on an
                    // unknown name.
                    switch (PlaybackState.Status.valueOf(status)) {
                        case Paused:
                            // One-shot flag: only the first pause after it is set stores the item.
                            if (audioPaused) {
                                lastAudioItem = intent.getParcelableExtra("");
                                audioPaused = false;
                            }
                            break;
                    }

                }
            }

        } // End of onReceive()

    } // End of AudioServiceReceiver
}
