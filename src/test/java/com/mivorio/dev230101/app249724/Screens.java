package com.mivorio.dev230101.app249724;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ImageView;

/**
 * Helpers that the tests and the start share.
 */
final class Screens {

    /** Runs the main looper until every view has its image or the time is up. */
    static void idleUntilImagesArrive(ImageView... views) throws InterruptedException {
        // Returns quietly after ten seconds even if some images are still missing.
        long deadline = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < deadline) {
            // Posted main-looper tasks only run when idled, so each pass idles first.
            shadowOf(Looper.getMainLooper()).idle();
            boolean all = true;
            for (ImageView view : views) {
                all &= view.getDrawable() != null;
            }
            if (all) {
                return;
            }
            Thread.sleep(20);
        }
    }
}
