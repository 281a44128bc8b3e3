/*
 * Gives the grid's span for each position based on whether the adapter has items.
 */
package com.fennolia.fangjia;

import android.support.v7.widget.GridLayoutManager;

/** One column per activity; the "no activities" row takes both. */
class MyActionSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

	private final MyActionActivity activity;

	MyActionSpanSizeLookup(MyActionActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getSpanSize(int position) {
		// A span of 2 fills the width only when the grid has two columns.
		return activity.adapter.items.isEmpty() ? 2 : 1;
	}
}
