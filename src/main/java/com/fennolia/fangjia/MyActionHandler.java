/*
 * Takes MyActionLoadThread's reply on the main thread and parses its data array with the
 * activity's Gson. It then fills the grid adapter and clears its loading flag, which lets
 * MyActionScrollListener ask for the next page.
 */
package com.fennolia.fangjia;

import android.os.Handler;
import android.os.Message;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import java.util.List;

/** Shows a loaded page of my activities; the first page replaces the grid, a short page ends it. */
class MyActionHandler extends Handler {

	private final MyActionActivity activity;

	MyActionHandler(MyActionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// The flag is cleared before the success check, so a failed reply does not block later
		// scroll loads.
		activity.adapter.loading = false;
		JSONObject json = ReplyThread.success(activity, msg);
		if (json == null) {
			return;
		}
		List<JsonObject> rows = activity.gson.fromJson(json.optJSONArray("data").toString(), new TypeToken<List<JsonObject>>() {
		}.getType());
		if (activity.pageIndex == 0) {
			activity.adapter.items.clear();
		}
		activity.adapter.items.addAll(rows);
		// With pageSize 10, a page of 10 rows leaves hasMore true, while a page of 7 rows ends the
		// paging.
		activity.adapter.hasMore = rows.size() == Integer.parseInt(activity.pageSize);
		activity.adapter.notifyDataSetChanged();
	}
}
