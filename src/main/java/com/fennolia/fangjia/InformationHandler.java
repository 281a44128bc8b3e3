/*
 * Handles the article screen's thread replies by msg.what. The raw STATE JSON fills favoriteId and
 * both flags, then starts the comment load. Other replies pass through ReplyThread.success before
 * a flag or the count changes, and show() redraws the icons.
 */
package com.fennolia.fangjia;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Shows the article's like and collect state, the outcome of each toggle, and the number of comments. */
class InformationHandler extends Handler {

	static final int STATE = 1, COLLECT = 2, UNCOLLECT = 3, PRAISE = 4, UNPRAISE = 5, COMMENTS = 6;
	private final InformationDetailActivity activity;

	InformationHandler(InformationDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == STATE) {
			try {
				JSONObject json = new JSONObject((String) msg.obj);
				activity.model.favoriteId = json.getString("itemid");
				// Each flag is the negation of what the server still allows: canfavorite false
				// means the article is already collected.
				activity.collected = !json.getBoolean("canfavorite");
				activity.praised = !json.getBoolean("canheart");
				show();
				activity.loadComments();
			} catch (JSONException e) {
				// On bad JSON the reply is only handed to ReplyThread.success, and no comment load
				// starts.
				ReplyThread.success(activity, msg);
			}
			return;
		}
		if (msg.what != COMMENTS) {
			activity.loading.dismiss();
		}
		JSONObject json = ReplyThread.success(activity, msg);
		if (json == null) {
			return;
		}
		switch (msg.what) {
		case COLLECT:
			// Stored on the model, replacing the itemid taken from STATE.
			activity.model.favoriteId = json.optString("data");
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
			JSONArray comments = json.optJSONArray("data");
			((TextView) activity.findViewById(R.id.textComments)).setText("评论(" + comments.length() + ")");
			break;
		}
		show();
	}

	private void show() {
		activity.collectionImage.setImageResource(activity.collected ? R.drawable.p_col1 : R.drawable.p_col);
		activity.praiseImage.setImageResource(activity.praised ? R.drawable.p_prise1 : R.drawable.p_prise);
	}
}
