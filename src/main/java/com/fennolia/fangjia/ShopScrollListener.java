/*
 * Pages the shop's goods on scroll, with page counting loaded pages from 1.
 */
package com.fennolia.fangjia;

import android.support.v7.widget.RecyclerView;

/** Loads the shop's next page when the last good comes into view and the last page was full. */
class ShopScrollListener extends RecyclerView.OnScrollListener {

	private ShopActivity activity;

	ShopScrollListener(ShopActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
		int count = activity.adapter.getItemCount();
		// With pageSize 10 and page 2, only exactly 20 items request page 3. After a short page
		// the count never matches again.
		if (count > 0 && activity.layoutManager.findLastVisibleItemPosition() == count - 1
				&& count == activity.page * Integer.parseInt(activity.pageSize)) {
			activity.page++;
			activity.loadGoods();
		}
	}
}
