/*
 * Hides the loading dialog for each detail or sign-up reply and lets ReplyThread.success vet it.
 * Then it either renders the description HTML against the app's base URL or marks the activity as
 * signed up.
 */
package com.fennolia.fangjia;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.fennolia.fangjia.global.AppConfig;

import org.json.JSONObject;

/** Shows the activity's description from the server, and the outcome of a sign-up. */
class ActionDetailHandler extends Handler {

	static final int DETAIL = 1, SIGN_UP = 2;
	private final ActionDetailActivity activity;

	ActionDetailHandler(ActionDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Dismissed before the check, so a failed reply also clears the dialog.
		activity.loading.dismiss();
		JSONObject json = ReplyThread.success(activity, msg);
		if (json == null) {
			return;
		}
		if (msg.what == DETAIL) {
			String desc = json.optJSONObject("data").optString("desc");
			activity.descWebView.loadDataWithBaseURL(AppConfig.BASE_URL, desc, "text/html", "utf-8", null);
		} else {
			activity.signedUp = true;
			activity.signUpButton.setText("已报名");
			Toast.makeText(activity, "报名成功", Toast.LENGTH_SHORT).show();
		}
	}
}
