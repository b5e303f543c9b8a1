/*
 * Stand-in for the support library's RecyclerView: it makes and binds a holder for every item of
 * its adapter (no recycling, no scrolling) and lays them out in the layout manager's columns, each
 * cell inset by the item decorations.
 */
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class RecyclerView extends ViewGroup {

    public static final int NO_POSITION = -1;

    private final ArrayList<ItemDecoration> decorations = new ArrayList<ItemDecoration>();
    private LayoutManager layoutManager;
    private int cellHeight;

    public RecyclerView(Context context) {
        super(context);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setHasFixedSize(boolean hasFixedSize) {
    }

    public void setLayoutManager(LayoutManager layout) {
        layoutManager = layout;
        requestLayout();
    }

    public void addItemDecoration(ItemDecoration decor) {
        decorations.add(decor);
        requestLayout();
    }

    public void setAdapter(Adapter adapter) {
        swapAdapter(adapter, true);
    }

    /**
     * removeAndRecycleExistingViews is ignored, and old views are always removed.
     */
    public void swapAdapter(Adapter adapter, boolean removeAndRecycleExistingViews) {
        removeAllViews();
        if (adapter != null) {
            for (int i = 0; i < adapter.getItemCount(); i++) {
                // Every item gets its own holder with view type 0, all at once. The library makes
                // holders only for items in view, reuses them, and asks the adapter for each view
                // type.
                ViewHolder holder = adapter.onCreateViewHolder(this, 0);
                holder.position = i;
                adapter.onBindViewHolder(holder, i);
                addView(holder.itemView);
            }
        }
    }

    private int getSpanCount() {
        return layoutManager == null ? 1 : layoutManager.spanCount;
    }

    private Rect getInsets(View child) {
        Rect insets = new Rect();
        for (ItemDecoration decoration : decorations) {
            Rect offsets = new Rect();
            decoration.getItemOffsets(offsets, child, this);
            insets.set(insets.left + offsets.left, insets.top + offsets.top,
                    insets.right + offsets.right, insets.bottom + offsets.bottom);
        }
        return insets;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int width = MeasureSpec.getSize(widthSpec);
        cellHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            Rect insets = getInsets(child);
            child.measure(MeasureSpec.makeMeasureSpec(width / getSpanCount() - insets.left - insets.right, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            // Every row takes the tallest cell's height, where the library's grid sizes each row
            // by its own cells.
            cellHeight = Math.max(cellHeight, child.getMeasuredHeight() + insets.top + insets.bottom);
        }
        int rows = (getChildCount() + getSpanCount() - 1) / getSpanCount();
        setMeasuredDimension(width, resolveSize(rows * cellHeight, heightSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cellWidth = getWidth() / getSpanCount();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            Rect insets = getInsets(child);
            int left = i % getSpanCount() * cellWidth + insets.left;
            int top = i / getSpanCount() * cellHeight + insets.top;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }

    public abstract static class Adapter {

        public abstract ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(ViewHolder holder, int position);

        public abstract int getItemCount();
    }

    public abstract static class ViewHolder {

        public final View itemView;
        int position = NO_POSITION;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        public final int getAdapterPosition() {
            return position;
        }
    }

    public abstract static class LayoutManager {

        int spanCount = 1;
    }

    public abstract static class ItemDecoration {

        public void getItemOffsets(Rect outRect, View view, RecyclerView parent) {
        }
    }
}
