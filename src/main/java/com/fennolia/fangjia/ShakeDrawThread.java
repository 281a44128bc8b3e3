/*
 * Runs one draw off the main thread and posts the reply with arg1 DRAW for YaoYiYaoHandler.
 */
package com.fennolia.fangjia;

/** Draws once in the shake game for YaoYiYaoHandler. */
class ShakeDrawThread extends Thread {

	private YaoYiYaoActivity activity;

	ShakeDrawThread(YaoYiYaoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		String reply = activity.yaoYiYaoModel.draw(activity.getUser().getId(), activity.activityId);
		activity.handler.obtainMessage(0, YaoYiYaoHandler.DRAW, 0, reply).sendToTarget();
	}
}
