/*
 * Takes a page reply from GenDanLoadThread and first ends both refresh animations so they stop
 * even on failure. It then appends the rows and updates the refresh time.
 */
package com.fennolia.fangjia;

import android.os.Handler;
import android.os.Message;

import com.fennolia.fangjia.model.OrderModel;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** Adds a loaded page of orders to the list; a short page means there are no more to load. */
class GenDanHandler extends Handler {

	private final GenDanActivity activity;

	GenDanHandler(GenDanActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.refreshView.onPullDownRefreshComplete();
		activity.refreshView.onPullUpRefreshComplete();
		JSONObject json = ReplyThread.success(activity, msg);
		if (json == null) {
			return;
		}
		JSONArray data = json.optJSONArray("data");
		List<JSONObject> rows = new ArrayList<JSONObject>();
		// A missing data array is read as an empty page.
		for (int i = 0; data != null && i < data.length(); i++) {
			rows.add(data.optJSONObject(i));
		}
		activity.adapter.addData(rows);
		activity.adapter.notifyDataSetChanged();
		// Only a page of exactly OrderModel.PAGE_SIZE rows keeps pull-up loading on; an empty or
		// short page turns it off.
		activity.refreshView.setHasMoreData(rows.size() == OrderModel.PAGE_SIZE);
		activity.updateRefreshTime();
	}
}
