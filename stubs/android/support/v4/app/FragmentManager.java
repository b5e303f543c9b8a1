/*
 * Stand-in for the support library's FragmentManager: it wraps the activity's platform one.
 */
package android.support.v4.app;

public class FragmentManager {

    final android.app.FragmentManager platformManager;

    FragmentManager(android.app.FragmentManager platformManager) {
        this.platformManager = platformManager;
    }
}
