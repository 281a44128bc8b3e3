/*
 * Appends each record of the reply's data array to the adapter's items, then refreshes the list.
 */
package com.fennolia.fangjia;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** Adds a page of exchanges to the list. */
class ExchangeListHandler extends Handler {

	private ExchangeListActivity activity;

	ExchangeListHandler(ExchangeListActivity activity) {
		// Bound to the main looper, so it always handles messages on the UI thread whichever
		// thread built it.
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// When ShopReply.read returns null, the list is left as it was.
		JsonObject reply = ShopReply.read(activity, msg.obj);
		if (reply != null) {
			for (JsonElement record : reply.getAsJsonArray("data")) {
				activity.adapter.items.add(record.getAsJsonObject());
			}
			activity.adapter.notifyDataSetChanged();
		}
	}
}
