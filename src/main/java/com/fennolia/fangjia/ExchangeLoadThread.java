/*
 * Fetches the page set by activity.page and pageSize on this thread. It posts the raw reply
 * string, with what 0, to the activity's handler.
 */
package com.fennolia.fangjia;

/** Loads the current page of the user's exchanges for ExchangeListHandler. */
class ExchangeLoadThread extends Thread {

	private ExchangeListActivity activity;

	ExchangeLoadThread(ExchangeListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		String reply = activity.model.getRecords(activity.getUser().getId(), String.valueOf(activity.page), activity.pageSize);
		activity.handler.obtainMessage(0, reply).sendToTarget();
	}
}
