/*
 * Runs the exchange request on this thread and posts the raw reply, with what 0, to the shop
 * detail's handler.
 */
package com.fennolia.fangjia;

/** Sends the exchange of the shown good for ShopDetailHandler. */
class ExchangeThread extends Thread {

	private ShopDetailActivity activity;

	ExchangeThread(ShopDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		String reply = activity.model.exchange(activity.getUser().getId(), activity.goodId);
		activity.handler.obtainMessage(0, reply).sendToTarget();
	}
}
