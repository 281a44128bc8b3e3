/*
 * Acts only on CHAT_LOGIN_FAILED, posted from EasemobLoginListener off the UI thread, and ignores
 * other codes. The toast appends the reason to a fixed prefix.
 */
package com.fennolia.fangjia;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/** HomeActivity's messages from other threads: a failed chat log-in (obj: the reason). */
class HomeHandler extends Handler {

	static final int CHAT_LOGIN_FAILED = 1;

	private final HomeActivity activity;

	HomeHandler(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == CHAT_LOGIN_FAILED) {
			Toast.makeText(activity, "聊天服务器登录失败：" + msg.obj, Toast.LENGTH_SHORT).show();
		}
	}
}
