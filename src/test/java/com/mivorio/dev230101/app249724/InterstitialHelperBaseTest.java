/*
 * Exercises when InterstitialHelperBase runs the pending action for each AdState value, using a
 * subclass whose state and ad availability are fixed. It also checks how its AudioServiceReceiver
 * updates the shared audioPaused and lastAudioItem fields. showWithCallback returns whether an ad
 * was available. After that, the dismiss and failure handlers decide whether a waiting action
 * runs, and it runs at most once.
 */
package com.mivorio.dev230101.app249724;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InterstitialHelperBaseTest {

    /** An ad service whose state and ad availability the test sets. */
    private static final class TestHelper extends InterstitialHelperBase {
        int state;
        boolean adAvailable;

        TestHelper(int state, boolean adAvailable) {
            this.state = state;
            this.adAvailable = adAvailable;
        }

        /**
         * canShow, isLoaded and isAdAvailable all follow the one flag, so a single value makes the
         * helper see either a ready ad or none at all.
         */
        @Override protected boolean canShow(Activity activity) { return adAvailable; }
        @Override protected void loadAd() { }
        @Override protected boolean isLoaded() { return adAvailable; }
        @Override protected boolean isLoading() { return false; }
        @Override protected boolean isAdAvailable() { return adAvailable; }
        @Override protected int getState() { return state; }
    }

    /**
     * Counts how often action has run. JUnit makes a new instance for each test method, so every
     * test starts from zero.
     */
    private final int[] runs = new int[1];
    private final Runnable action = new Runnable() {
        @Override
        public void run() {
            runs[0]++;
        }
    };

    @Test
    public void theActionRunsOnceWhenTheStateSays() {
        // Both immediate states run the action inside the call itself, so the count has risen
        // before the next helper is made.
        assertTrue(new TestHelper(AdState.RUN_BEFORE_CHECK, true).showWithCallback(action));
        assertEquals(1, runs[0]);
        assertTrue(new TestHelper(AdState.RUN_AFTER_CHECK, true).showWithCallback(action));
        assertEquals(2, runs[0]);

        // Without an ad it runs at once, whatever the state.
        assertFalse(new TestHelper(AdState.RUN_ON_DISMISS, false).showWithCallback(action));
        assertEquals(3, runs[0]);
    }

    @Test
    public void onDismissWaitsForTheDismissAndIgnoresAFailure() {
        TestHelper helper = new TestHelper(AdState.RUN_ON_DISMISS, true);
        assertTrue(helper.showWithCallback(action));
        assertEquals(0, runs[0]);
        helper.handleFailure();
        assertEquals(0, runs[0]);
        helper.handleDismiss();
        // The second dismiss does not run the action again.
        helper.handleDismiss();
        assertEquals(1, runs[0]);
    }

    @Test
    public void onDismissOrFailureRunsOnAFailure() {
        TestHelper helper = new TestHelper(AdState.RUN_ON_DISMISS_OR_FAILURE, true);
        helper.showWithCallback(action);
        assertEquals(0, runs[0]);
        helper.handleFailure();
        // The failure already ran the action, so the following dismiss adds nothing.
        helper.handleDismiss();
        assertEquals(1, runs[0]);
    }

    @Test
    public void aPausedBroadcastIsTakenOnlyWhileAudioPausedIsSet() {
        InterstitialHelperBase.AudioServiceReceiver receiver = new InterstitialHelperBase.AudioServiceReceiver();
        Intent paused = new Intent("").putExtra("", PlaybackState.Status.Paused.name());

        receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent("").putExtra("", PlaybackState.Status.Playing.name()));
        // audioPaused and lastAudioItem are static, so the test sets them itself rather than
        // relying on earlier values. A Playing broadcast while audioPaused is set leaves it set.
        InterstitialHelperBase.audioPaused = true;
        receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent("").putExtra("", PlaybackState.Status.Playing.name()));
        assertTrue(InterstitialHelperBase.audioPaused);

        // A Paused broadcast clears the flag.
        receiver.onReceive(RuntimeEnvironment.getApplication(), paused);
        assertFalse(InterstitialHelperBase.audioPaused);

        // Once taken, a later pause keeps the item there.
        AudioItem kept = new AudioItem();
        InterstitialHelperBase.lastAudioItem = kept;
        receiver.onReceive(RuntimeEnvironment.getApplication(), paused);
        assertSame(kept, InterstitialHelperBase.lastAudioItem);
    }
}
