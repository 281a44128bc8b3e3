/*
 * Runs on its own thread and posts the reply to ShopHandler with what 0 and ShopHandler.GOODS in
 * arg1.
 */
package com.fennolia.fangjia;

/** Loads the shop's current page of goods (the first again while refreshing) for ShopHandler. */
class GoodsListThread extends Thread {

	private ShopActivity activity;

	GoodsListThread(ShopActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		String page = activity.refreshing ? "1" : String.valueOf(activity.page);
		String reply = activity.shopModel.getGoods(page, activity.pageSize);
		activity.handler.obtainMessage(0, ShopHandler.GOODS, 0, reply).sendToTarget();
	}
}
