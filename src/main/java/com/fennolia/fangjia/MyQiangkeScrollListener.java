/*
 * Pages the grabbed-customer list on scroll, using the adapter's loading and hasMore flags.
 */
package com.fennolia.fangjia;

import android.support.v7.widget.RecyclerView;

/** Loads the next page when the last grabbed customer comes into view. */
class MyQiangkeScrollListener extends RecyclerView.OnScrollListener {

	private final MyQiangkeActivity activity;

	MyQiangkeScrollListener(MyQiangkeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
		int count = activity.adapter.items.size();
		// A pending load, a short last page or an empty list each prevent a new request.
		// Otherwise, reaching the last row advances pageIndex.
		if (!activity.adapter.loading && activity.adapter.hasMore && count > 0
				&& activity.layoutManager.findLastVisibleItemPosition() >= count - 1) {
			activity.pageIndex++;
			activity.loadQiangke();
		}
	}
}
