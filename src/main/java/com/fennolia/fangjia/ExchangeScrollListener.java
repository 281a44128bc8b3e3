/*
 * page is bumped before loadData, so count differs from page × pageSize until that page arrives.
 * Scrolling in the meantime therefore starts no second load.
 */
package com.fennolia.fangjia;

import android.support.v7.widget.RecyclerView;

/** Loads the next page of exchanges when the last one comes into view and the last page was full. */
class ExchangeScrollListener extends RecyclerView.OnScrollListener {

	private ExchangeListActivity activity;

	ExchangeScrollListener(ExchangeListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
		int count = activity.adapter.getItemCount();
		// For example, with pageSize "10" on page 2, 20 items load page 3, while 17 items mean the
		// end.
		if (count > 0 && activity.layoutManager.findLastVisibleItemPosition() == count - 1
				&& count == activity.page * Integer.parseInt(activity.pageSize)) {
			activity.page++;
			activity.loadData();
		}
	}
}
