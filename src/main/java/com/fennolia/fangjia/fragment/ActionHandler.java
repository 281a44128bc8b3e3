/*
 * Runs on the looper of the thread that created it and takes ActionLoadThread's list, replacing
 * the adapter's rows and clearing both the fragment's refreshing flag and the layout's spinner, so
 * another pull can start.
 */
package com.fennolia.fangjia.fragment;

import android.os.Handler;
import android.os.Message;

import com.google.gson.JsonObject;

import java.util.List;

/** Shows the activities loaded, in place of those shown before, and ends the refresh. */
class ActionHandler extends Handler {

	private final ActionFragment fragment;

	ActionHandler(ActionFragment fragment) {
		this.fragment = fragment;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		fragment.refreshing = false;
		fragment.refreshLayout.setRefreshing(false);
		fragment.adapter.items.clear();
		fragment.adapter.items.addAll((List<JsonObject>) msg.obj);
		fragment.adapter.notifyDataSetChanged();
	}
}
