/*
 * Runs the score request off the main thread and posts the reply with arg1 SCORE, the case
 * ShopHandler reads as a score.
 */
package com.fennolia.fangjia;

/** Loads the user's score for ShopHandler. */
class ScoreInfoThread extends Thread {

	private ShopActivity activity;

	ScoreInfoThread(ShopActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		String reply = activity.shopModel.getScore(activity.getUser().getId());
		activity.handler.obtainMessage(0, ShopHandler.SCORE, 0, reply).sendToTarget();
	}
}
