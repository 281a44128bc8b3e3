/*
 * Pages the activity grid on scroll, using the adapter's loading and hasMore flags that
 * MyActionLoadThread and MyActionHandler maintain.
 */
package com.fennolia.fangjia;

import android.support.v7.widget.RecyclerView;

/** Loads the next page when the last activity comes into view. */
class MyActionScrollListener extends RecyclerView.OnScrollListener {

	private final MyActionActivity activity;

	MyActionScrollListener(MyActionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
		int count = activity.adapter.items.size();
		// loading blocks a second request while one is pending, hasMore stops paging after a short
		// page, and count > 0 keeps an empty grid from paging.
		if (!activity.adapter.loading && activity.adapter.hasMore && count > 0
				&& activity.gridLayoutManager.findLastVisibleItemPosition() >= count - 1) {
			activity.pageIndex++;
			activity.loadActions();
		}
	}
}
