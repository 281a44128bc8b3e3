/*
 * Passed to the chat log-in. On success it loads groups and conversations directly on the callback
 * thread. Errors are posted to HomeHandler with the message as obj so the toast runs on that
 * handler's thread. Progress is ignored.
 */
package com.fennolia.fangjia;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;

/** The chat log-in's outcome (on the chat's thread): loads the groups and conversations, or reports the failure. */
class EasemobLoginListener implements EMCallBack {

	private final HomeActivity activity;

	EasemobLoginListener(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess() {
		EMGroupManager.getInstance().loadAllGroups();
		EMChatManager.getInstance().loadAllConversations();
	}

	@Override
	public void onError(int code, String message) {
		activity.handler.obtainMessage(HomeHandler.CHAT_LOGIN_FAILED, message).sendToTarget();
	}

	@Override
	public void onProgress(int progress, String status) {
	}
}
