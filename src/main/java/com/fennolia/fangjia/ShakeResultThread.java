/*
 * Runs the result request off the main thread through prizeListModel and posts the reply with arg1
 * RESULT for YaoYiYaoHandler.
 */
package com.fennolia.fangjia;

/** Loads the prize of the user's latest draw in the shake game for YaoYiYaoHandler. */
class ShakeResultThread extends Thread {

	private YaoYiYaoActivity activity;

	ShakeResultThread(YaoYiYaoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		String reply = activity.prizeListModel.getPrize(activity.getUser().getId(), activity.activityId, "");
		activity.handler.obtainMessage(0, YaoYiYaoHandler.RESULT, 0, reply).sendToTarget();
	}
}
