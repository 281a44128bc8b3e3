/*
 * Runs the prize request off the main thread. It posts with arg1 PRIZE so ZhuanPanHandler can tell
 * it from a spin, and what stays 0. prizeCode is read when the thread runs, so it must be set
 * before start.
 */
package com.fennolia.fangjia;

/** Loads the prize of the last spin (by its code) for ZhuanPanHandler. */
class RequestPrizeThread extends Thread {

	private ZhuanPanActivity activity;

	RequestPrizeThread(ZhuanPanActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		String reply = activity.dataHelper.getPrize(activity.getUser().getId(), activity.zhuanPanInfo.getId(), activity.prizeCode);
		activity.handler.obtainMessage(0, ZhuanPanHandler.PRIZE, 0, reply).sendToTarget();
	}
}
