/*
 * Handles the crowdfunding detail's thread replies by msg.what. The STATE reply is raw JSON
 * holding itemid, canfavorite and canheart; every other reply goes through ReplyThread.success.
 * The collected and praised flags live on the activity, and show() redraws both icons from them.
 */
package com.fennolia.fangjia;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the crowdfunding project's like and collect state, the outcome of each toggle and of a
 * comment, and the number of comments; once the comments are in, btnEdit opens the comment box.
 */
class CrowdFundingHandler extends Handler {

	static final int STATE = 1, COLLECT = 2, UNCOLLECT = 3, PRAISE = 4, UNPRAISE = 5, COMMENTS = 6;
	private final CrowdFundingDetialActivity activity;

	CrowdFundingHandler(CrowdFundingDetialActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == STATE) {
			try {
				JSONObject json = new JSONObject((String) msg.obj);
				activity.projectHelper.favoriteId = json.getString("itemid");
				// The server reports what can still be done, so each flag is the negation:
				// canfavorite false means the project is already collected.
				activity.collected = !json.getBoolean("canfavorite");
				activity.praised = !json.getBoolean("canheart");
				show();
				activity.refreshData();
			} catch (JSONException e) {
				// Bad JSON is only handed to ReplyThread.success; its result is ignored and the
				// icons stay as they were.
				ReplyThread.success(activity, msg);
			}
			return;
		}
		// COMMENTS replies leave the loading dialog alone; every other reply dismisses it, even a
		// failed one.
		if (msg.what != COMMENTS) {
			activity.loading.dismiss();
		}
		JSONObject json = ReplyThread.success(activity, msg);
		if (json == null) {
			return;
		}
		switch (msg.what) {
		case COLLECT:
			activity.projectHelper.favoriteId = json.optString("data");
			activity.collected = true;
			activity.needReload = true;
			break;
		case UNCOLLECT:
			activity.collected = false;
			activity.needReload = true;
			break;
		case PRAISE:
		case UNPRAISE:
			activity.praised = msg.what == PRAISE;
			break;
		case COMMENTS:
			((TextView) activity.findViewById(R.id.textComments)).setText("评论(" + json.optJSONArray("data").length() + ")");
			activity.findViewById(R.id.btnEdit).setOnClickListener(activity);
			return;
		case CommentSendThread.SENT:
			Toast.makeText(activity, "评论成功", Toast.LENGTH_SHORT).show();
			activity.refreshData();
			return;
		}
		// Reached only by COLLECT, UNCOLLECT, PRAISE and UNPRAISE, because COMMENTS and SENT
		// return early.
		show();
	}

	private void show() {
		activity.collectionImage.setImageResource(activity.collected ? R.drawable.p_col1 : R.drawable.p_col);
		activity.priseImage.setImageResource(activity.praised ? R.drawable.p_prise1 : R.drawable.p_prise);
	}
}
