package com.mivorio.dev230101.app249724;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MenuItem;

/**
 * Base of the app's screens: the content, the title bar with Up to the parent screen, the detail
 * style overlay and a deferred ad load.
 */
public abstract class MivorioActivity extends FragmentActivity {

    /**
     * Set on the first onStart, so the deferred load is posted once per instance and not again on
     * each return to the screen.
     */
    private boolean delayedAdLoadStarted = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The style has to be laid over the theme before super.onCreate and the layout. Views
        // inflated earlier would not get the overrides.
        if (isDetailActivity()) {
            getTheme().applyStyle(getDetailOverridesResId(), true);
        }
        super.onCreate(savedInstanceState);
        setContentView();

        ActionBar actionBar = getActionBar();
        // getActionBar returns null when the theme has no action bar, so it is checked before use.
        if (isToolbarEnabled() && actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(isParentReachable());
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // The ads are loaded once more after the screen is first shown.
        if (!delayedAdLoadStarted) {
            delayedAdLoadStarted = true;
            // Posting to the decor view runs the load later on the main thread, after the current
            // start-up work, not inside onStart.
            getWindow().getDecorView().post(new Runnable() {
                @Override
                public void run() {
                    onDelayedAdLoad();
                }
            });
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only Up looks for a parent. Other items, or Up with no parent found, go to the
        // superclass.
        Class<?> parent = item.getItemId() == android.R.id.home ? ParentChecker.findParent(this) : null;
        if (parent != null) {
            Intent intent = new Intent(this, parent);
            // CLEAR_TOP brings back an existing parent instead of stacking a new one, and finish
            // removes this screen.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    protected void setToolbarTitle(int titleResId) {
        setTitle(titleResId);
    }

    /** Returns the style laid over the theme of a detail screen. */
    protected int getDetailOverridesResId() {
        // The default for detail screens. The viewer returns the pinned style instead.
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    /**
     * Called once per instance, from the post in onStart. Does nothing unless overridden.
     */
    public void onDelayedAdLoad() {
    }

    /** Sets the screen's layout. */
    protected abstract void setContentView();

    protected abstract boolean isToolbarEnabled();

    protected abstract boolean isDetailActivity();

    protected abstract boolean isParentReachable();

    /** Names the classes that Up may go to, first choice first. */
    public abstract String[] getParentClassNamesArray();

    protected abstract String getActivityTitleForAnalytics();

    protected abstract String getActivityTypeForAnalytics();

    protected abstract boolean getHandleCustomWindowColor();

    /**
     * Tells whether a screen has a parent that Up can go to.
     */
    public static class ParentChecker {

        /** Returns the first class the activity names as a parent that exists and is not its own. */
        static Class<?> findParent(MivorioActivity activity) {
            // Names that fail to load, or that name this class itself, are skipped. An empty array
            // gives null.
            for (String className : activity.getParentClassNamesArray()) {
                try {
                    Class<?> parent = Class.forName(className);
                    if (parent != activity.getClass()) {
                        return parent;
                    }
                } catch (ClassNotFoundException e) {
                    // Try the next name.
                }
            }
            return null;
        }

        public boolean isParentReachable(MivorioActivity activity, String themeName) {
            return findParent(activity) != null;
        }
    }
}
