/*
 * Pull-down sends pull type "0" with last id "0" to start over. Pull-up sends "1" with the
 * adapter's lastId, turned into a string by concatenation.
 */
package com.fennolia.fangjia;

import android.widget.ListView;

import com.lee.pullrefresh.ui.PullToRefreshBase;

/** Pull down reloads the orders; reaching the end loads the page after the last one shown. */
class GenDanRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

	private final GenDanActivity activity;

	GenDanRefreshListener(GenDanActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.loadOrders("0", "0");
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.loadOrders("1", activity.adapter.lastId + "");
	}
}
