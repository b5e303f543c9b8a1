/*
 * Stand-in for the support library's FragmentActivity: a platform Activity whose support fragment
 * manager hands on to the platform's fragment manager.
 */
package android.support.v4.app;

import android.app.Activity;
import android.os.Bundle;

public class FragmentActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Pager adapters make their pages anew, so the platform is not asked to restore old ones.
        if (savedInstanceState != null) {
            savedInstanceState.remove("android:fragments");
        }
        super.onCreate(savedInstanceState);
    }

    public FragmentManager getSupportFragmentManager() {
        // A new wrapper on each call, unlike the library's, which returns one manager.
        return new FragmentManager(getFragmentManager());
    }
}
