/*
 * Receives on the main thread the outcome of the settings screen's background jobs, keyed by
 * msg.what. It always closes the loading dialog first.
 */
package com.fennolia.fangjia;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/** Ends the clearing of the cache and the log-out: once the chat has logged out, the user is cleared and the log-in screen opens. */
class SetHandler extends Handler {

	static final int CACHE_CLEARED = 1, LOGGED_OUT = 2, LOGOUT_FAILED = 3;
	private final SetActivity activity;

	SetHandler(SetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.loading.dismiss();
		switch (msg.what) {
		case CACHE_CLEARED:
			Toast.makeText(activity, "缓存已清除", Toast.LENGTH_SHORT).show();
			break;
		case LOGGED_OUT:
			// The user is cleared before the log-in screen starts. NEW_TASK with CLEAR_TASK drops
			// every earlier activity, so back cannot return to the signed-in screens.
			activity.setUser(null);
			Intent intent = new Intent(activity, LoginActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			activity.startActivity(intent);
			activity.finish();
			break;
		case LOGOUT_FAILED:
			// msg.obj carries the failure text that is appended to the toast.
			Toast.makeText(activity, "退出失败：" + msg.obj, Toast.LENGTH_SHORT).show();
			break;
		}
	}
}
