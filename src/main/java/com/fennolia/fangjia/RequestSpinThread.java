/*
 * Runs the spin request off the main thread. It posts the reply with arg1 SPIN so ZhuanPanHandler
 * can tell it from a prize reply.
 */
package com.fennolia.fangjia;

/** Asks the server for a spin (it picks the sector) for ZhuanPanHandler. */
class RequestSpinThread extends Thread {

	private ZhuanPanActivity activity;

	RequestSpinThread(ZhuanPanActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		String reply = activity.dataHelper.spin(activity.getUser().getId(), activity.zhuanPanInfo.getId());
		activity.handler.obtainMessage(0, ZhuanPanHandler.SPIN, 0, reply).sendToTarget();
	}
}
