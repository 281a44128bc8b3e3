/*
 * Runs on the looper of the thread that created it and stops the refresh spinner on every reply,
 * even ones it drops. Banner and price replies replace their lists; project pages are appended, so
 * the list's size is the next page's offset.
 */
package com.fennolia.fangjia.fragment;

import android.os.Handler;
import android.os.Message;

import com.fennolia.fangjia.adapter.HomePageAdapter;
import com.fennolia.fangjia.entity.MoneyProjiect;
import com.google.gson.JsonObject;

import org.json.JSONObject;

import java.util.List;

/** Puts the home tab's loads into its list: the banner, the prices, a page of projects (arg1 its offset). */
class HomeHandler extends Handler {

	static final int BANNER = 0, FEED = 1, LIST = 2;

	private final HomeFragment fragment;

	HomeHandler(HomeFragment fragment) {
		this.fragment = fragment;
	}

	/** The city shown, the one the loads are for. */
	static String city(HomeFragment fragment) {
		return fragment.cityText.getText().toString().trim();
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		fragment.swipeRefreshLayout.setRefreshing(false);
		HomePageAdapter adapter = fragment.adapter;
		// a load for a city no longer shown is dropped, and so is a page that doesn't continue the list
		if (!msg.getData().getString("tag").equals(city(fragment))
				|| msg.what == LIST && msg.arg1 != adapter.items.size()) {
			return;
		}
		if (msg.what == BANNER) {
			adapter.banners.clear();
			adapter.banners.addAll((List<JsonObject>) msg.obj);
		} else if (msg.what == FEED) {
			adapter.prices.clear();
			adapter.prices.addAll((List<MoneyProjiect>) msg.obj);
		} else {
			adapter.items.addAll((List<JSONObject>) msg.obj);
		}
		adapter.notifyDataSetChanged();
	}
}
