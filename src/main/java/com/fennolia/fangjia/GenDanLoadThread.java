/*
 * Runs getOrders with the user id, pull type and last id on this thread. The reply goes to
 * GenDanHandler with what 0, a code shared by both refresh directions.
 */
package com.fennolia.fangjia;

/** Loads a page of my orders: all from the start for pull type "0", else those after lastItemId. */
class GenDanLoadThread extends ReplyThread {

	private final GenDanActivity activity;
	private final String pullType;
	private final String lastItemId;

	GenDanLoadThread(GenDanActivity activity, String pullType, String lastItemId) {
		super(activity.handler, 0);
		this.activity = activity;
		this.pullType = pullType;
		this.lastItemId = lastItemId;
	}

	@Override
	String call() {
		return activity.model.getOrders(activity.getUser().getId(), pullType, lastItemId);
	}
}
