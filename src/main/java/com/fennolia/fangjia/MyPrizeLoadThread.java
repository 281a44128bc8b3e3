/*
 * Runs the prize request off the main thread and posts the raw reply text to MyPrizeHandler as
 * msg.obj. pageIndex is sent as a page number, not a row offset.
 */
package com.fennolia.fangjia;

/** Loads the current page of the user's prizes for MyPrizeHandler. */
class MyPrizeLoadThread extends Thread {

	private MyPrizeActivity activity;

	MyPrizeLoadThread(MyPrizeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		String reply = activity.model.getPrizes(activity.getUser().getId(), String.valueOf(activity.pageIndex), activity.pageSize);
		activity.handler.obtainMessage(0, reply).sendToTarget();
	}
}
