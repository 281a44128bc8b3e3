/*
 * Handles MyPrizeLoadThread's reply on the main looper, whichever thread built this handler, and
 * appends the parsed MyPrizeData list to the adapter.
 */
package com.fennolia.fangjia;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.fennolia.fangjia.entity.MyPrizeData;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/** Adds a page of prizes to the list. */
class MyPrizeHandler extends Handler {

	private MyPrizeActivity activity;

	MyPrizeHandler(MyPrizeActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// For a failed or empty reply, ShopReply.read shows the toast and the list stays as it is.
		// Pages are only ever appended here, never cleared.
		JsonObject reply = ShopReply.read(activity, msg.obj);
		if (reply != null) {
			List<MyPrizeData> prizes = activity.gson.fromJson(reply.get("data"), new TypeToken<List<MyPrizeData>>() {
			}.getType());
			activity.adapter.items.addAll(prizes);
			activity.adapter.notifyDataSetChanged();
		}
	}
}
