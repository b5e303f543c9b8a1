package com.mivorio.dev230101.app249724;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * The photo viewer's pager.
 */
public class PhotoViewPager extends ViewPager {

    /** The view a gesture is acting on; cleared when another page becomes current. */
    public View currentTarget;

    /**
     * The two-argument form is the constructor layout inflation calls.
     */
    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
