package com.mivorio.dev230101.app249724;

/**
 * When InterstitialHelperBase runs the pending action, as returned by its getState().
 */
public final class AdState {

    /** Run the action before checking for an ad. */
    public static final int RUN_BEFORE_CHECK = 0;

    /** Run the action right after checking for an ad. */
    public static final int RUN_AFTER_CHECK = 1;

    /** Run the action when the ad is dismissed. */
    public static final int RUN_ON_DISMISS = 2;

    /** Run the action when the ad is dismissed or fails. */
    public static final int RUN_ON_DISMISS_OR_FAILURE = 3;
}
