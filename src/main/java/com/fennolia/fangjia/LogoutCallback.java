/*
 * Success becomes LOGGED_OUT with no payload, and an error becomes LOGOUT_FAILED with the message
 * as obj. Both are only posted, so the reaction runs on the handler's thread. Progress reports are
 * dropped.
 */
package com.fennolia.fangjia;

import com.easemob.EMCallBack;

/** Hands the outcome of the chat log-out, reported on the chat's thread, to the settings screen's handler. */
class LogoutCallback implements EMCallBack {

	private final SetActivity activity;

	LogoutCallback(SetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess() {
		activity.handler.sendEmptyMessage(SetHandler.LOGGED_OUT);
	}

	@Override
	public void onError(int code, String message) {
		activity.handler.obtainMessage(SetHandler.LOGOUT_FAILED, message).sendToTarget();
	}

	@Override
	public void onProgress(int progress, String status) {
	}
}
