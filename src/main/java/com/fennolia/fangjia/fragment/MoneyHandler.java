/*
 * Runs on the looper of the thread that created it and stops the refresh spinner on every reply.
 * It compares no tag, and its offset check applies only to LIST replies: a page for offset 10
 * while 20 rows are shown is dropped, yet the adapter is still notified.
 */
package com.fennolia.fangjia.fragment;

import android.os.Handler;
import android.os.Message;

import com.fennolia.fangjia.adapter.MoneyAdapter;
import com.fennolia.fangjia.entity.PrjMoney;
import com.google.gson.JsonObject;

import java.util.List;

/** Puts the money tab's loads into its list: the banner, the crowdfunding projects, a page of financing ones (arg1 its offset). */
class MoneyHandler extends Handler {

	static final int BANNER = 0, FEED = 1, LIST = 2;

	private final MoneyFragment fragment;

	MoneyHandler(MoneyFragment fragment) {
		this.fragment = fragment;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		fragment.swipeRefreshLayout.setRefreshing(false);
		MoneyAdapter adapter = fragment.adapter;
		if (msg.what == BANNER) {
			adapter.banners.clear();
			adapter.banners.addAll((List<JsonObject>) msg.obj);
		} else if (msg.what == FEED) {
			adapter.extraItems.clear();
			adapter.extraItems.addAll((List<PrjMoney>) msg.obj);
		} else if (msg.arg1 == adapter.items.size()) {
			adapter.items.addAll((List<PrjMoney>) msg.obj);
		}
		adapter.notifyDataSetChanged();
	}
}
