/*
 * Pages the prize list on scroll, counting loaded pages from pageIndex 0.
 */
package com.fennolia.fangjia;

import android.support.v7.widget.RecyclerView;

/** Loads the next page of prizes when the last one comes into view and the last page was full. */
class MyPrizeScrollListener extends RecyclerView.OnScrollListener {

	private MyPrizeActivity activity;

	MyPrizeScrollListener(MyPrizeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
		int count = activity.adapter.getItemCount();
		// This is a full-page test. With pageSize 10 and pageIndex 1, only exactly 20 items
		// trigger the next page. After a short page the count never matches again.
		if (count > 0 && activity.layoutManager.findLastVisibleItemPosition() == count - 1
				&& count == (activity.pageIndex + 1) * Integer.parseInt(activity.pageSize)) {
			activity.pageIndex++;
			activity.loadPrizes();
		}
	}
}
