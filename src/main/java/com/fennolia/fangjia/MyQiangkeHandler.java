/*
 * Takes MyQiangkeLoadThread's reply on the main thread and parses its data array into QKDate rows
 * with the activity's Gson. It then fills the adapter and clears its loading flag, which lets
 * MyQiangkeScrollListener ask for the next page.
 */
package com.fennolia.fangjia;

import android.os.Handler;
import android.os.Message;

import com.fennolia.fangjia.entity.QKDate;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import java.util.List;

/** Shows a loaded page of grabbed customers; the first page replaces the list, a short page ends it. */
class MyQiangkeHandler extends Handler {

	private final MyQiangkeActivity activity;

	MyQiangkeHandler(MyQiangkeActivity activity) {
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
		List<QKDate> rows = activity.gson.fromJson(json.optJSONArray("data").toString(), new TypeToken<List<QKDate>>() {
		}.getType());
		if (activity.pageIndex == 0) {
			activity.adapter.items.clear();
		}
		activity.adapter.items.addAll(rows);
		// With pageSize 10, 10 rows leave hasMore true, while 4 rows end the paging.
		activity.adapter.hasMore = rows.size() == Integer.parseInt(activity.pageSize);
		activity.adapter.notifyDataSetChanged();
	}
}
