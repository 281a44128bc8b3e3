/*
 * Runs getPanData for the user on this thread and posts the reply with what 0 and
 * ZhuanPanHandler.PAN in arg1.
 */
package com.fennolia.fangjia;

/** Loads the wheel's sectors and rules for ZhuanPanHandler. */
class LoadPanDataThread extends Thread {

	private ZhuanPanActivity activity;

	LoadPanDataThread(ZhuanPanActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		String reply = activity.dataHelper.getPanData(activity.getUser().getId());
		activity.handler.obtainMessage(0, ZhuanPanHandler.PAN, 0, reply).sendToTarget();
	}
}
