/*
 * Receives both ShopActivity requests on the main looper and tells them apart by arg1. Both are
 * read through ShopReply.read, which toasts failures.
 */
package com.fennolia.fangjia;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** Shows the shop's replies: a page of goods (replacing the list after a refresh) or the user's score. */
class ShopHandler extends Handler {

	static final int GOODS = 1;
	static final int SCORE = 2;

	private ShopActivity activity;

	ShopHandler(ShopActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		JsonObject reply = ShopReply.read(activity, msg.obj);
		// Any arg1 other than GOODS is treated as a score reply.
		if (msg.arg1 == GOODS) {
			activity.swipeRefresh.setRefreshing(false);
			// A refresh replaces the list and resets page to 1 only when it succeeds. A failed
			// refresh keeps the old items but still ends the refreshing state.
			if (reply != null && activity.refreshing) {
				activity.adapter.items.clear();
				activity.page = 1;
			}
			activity.refreshing = false;
			if (reply != null) {
				for (JsonElement good : reply.getAsJsonArray("data")) {
					activity.adapter.items.add(good.getAsJsonObject());
				}
				activity.adapter.notifyDataSetChanged();
			}
		} else if (reply != null) {
			// The score is kept on the activity and copied to the adapter, so rows drawn later can
			// show it.
			activity.score = reply.getAsJsonObject("data").get("expnum").getAsString();
			activity.adapter.score = activity.score;
			activity.TitleBarHelper.setText(R.id.tv_score, "我的积分：" + activity.score);
		}
	}
}
