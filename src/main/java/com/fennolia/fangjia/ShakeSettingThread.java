/*
 * Runs the settings request off the main thread and posts the reply with arg1 SETTING for
 * YaoYiYaoHandler.
 */
package com.fennolia.fangjia;

/** Loads the shake game's settings for YaoYiYaoHandler. */
class ShakeSettingThread extends Thread {

	private YaoYiYaoActivity activity;

	ShakeSettingThread(YaoYiYaoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		String reply = activity.yaoYiYaoModel.getSetting(activity.getUser().getId());
		activity.handler.obtainMessage(0, YaoYiYaoHandler.SETTING, 0, reply).sendToTarget();
	}
}
