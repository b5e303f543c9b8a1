/*
 * Stand-in for the support library's ViewPager: pages side by side, the current one and its
 * neighbours kept by the adapter, and a horizontal swipe that moves one page.
 */
package android.support.v4.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

public class ViewPager extends ViewGroup {

    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;

    public interface OnPageChangeListener {
        /** The scroll state changed. */
        void onPageScrollStateChanged(int state);

        /** The pages scrolled: the first page in view and how far the next one has come in. */
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        /** A page became the current one. */
        void onPageSelected(int position);
    }

    private final SparseArray<Object> items = new SparseArray<Object>();
    private PagerAdapter adapter;
    private OnPageChangeListener listener;
    private int currentItem;
    private int pageMargin;
    private float downX;
    private boolean dragging;

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPageMargin(int marginPixels) {
        pageMargin = marginPixels;
        requestLayout();
    }

    public void setAdapter(PagerAdapter adapter) {
        this.adapter = adapter;
        populate();
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.listener = listener;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int item, boolean smoothScroll) {
        // The adapter must be set first. The library's pager returns quietly when there is none,
        // but this one throws a NullPointerException.
        item = Math.max(0, Math.min(item, adapter.getCount() - 1));
        boolean changed = item != currentItem;
        currentItem = item;
        populate();
        // smoothScroll is ignored and the pager jumps straight to the page, where the library's
        // pager animates the scroll when it is true.
        scrollTo(item * getPageWidth(), 0);
        if (changed && listener != null) {
            listener.onPageSelected(item);
        }
    }

    /** Keeps the current item with the view state, as the support library's pager does. */
    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle state = new Bundle();
        state.putParcelable("superState", super.onSaveInstanceState());
        state.putInt("currentItem", currentItem);
        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        Bundle bundle = (Bundle) state;
        super.onRestoreInstanceState(bundle.getParcelable("superState"));
        setCurrentItem(bundle.getInt("currentItem"), false);
    }

    private int getPageWidth() {
        return getWidth() + pageMargin;
    }

    private void populate() {
        for (int i = 0; i < adapter.getCount(); i++) {
            boolean near = Math.abs(i - currentItem) <= 1;
            Object item = items.get(i);
            if (near && item == null) {
                items.put(i, adapter.instantiateItem(this, i));
            } else if (!near && item != null) {
                adapter.destroyItem(this, i, item);
                items.remove(i);
            }
        }
        adapter.finishUpdate(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        int height = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(width, height);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int c = 0; c < getChildCount(); c++) {
            View child = getChildAt(c);
            for (int i = 0; i < items.size(); i++) {
                if (adapter.isViewFromObject(child, items.valueAt(i))) {
                    int left = items.keyAt(i) * getPageWidth();
                    child.layout(left, 0, left + getWidth(), getHeight());
                }
            }
        }
        if (!dragging) {
            scrollTo(currentItem * getPageWidth(), 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
        }
        return Math.abs(ev.getX() - downX) > ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dx = downX - ev.getX();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    dragging = true;
                    // Unlike the library's pager, no null check guards the listener here, so a
                    // drag with none set throws a NullPointerException.
                    listener.onPageScrollStateChanged(SCROLL_STATE_DRAGGING);
                }
                int x = (int) (currentItem * getPageWidth() + dx);
                x = Math.max(0, Math.min(x, (adapter.getCount() - 1) * getPageWidth()));
                scrollTo(x, 0);
                int offsetPixels = x % getPageWidth();
                listener.onPageScrolled(x / getPageWidth(), offsetPixels / (float) getPageWidth(), offsetPixels);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // A drag past a third of the page moves one page that way.
                int step = Math.abs(dx) > getWidth() / 3f ? (int) Math.signum(dx) : 0;
                setCurrentItem(currentItem + step, true);
                listener.onPageScrollStateChanged(SCROLL_STATE_IDLE);
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }
}
