/*
 * A RecyclerView that, when removed from its window, drops its adapter so the list does not keep
 * it or its views after detachment.
 */
package com.mivorio.dev230101.app249724;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class DetachingRecyclerView extends RecyclerView {

	public DetachingRecyclerView(Context context) {
		super(context);
	}

	public DetachingRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DetachingRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Passing true removes the current child views and sends them to the recycler while the
		// adapter is cleared.
		swapAdapter(null, true);
	}
}
