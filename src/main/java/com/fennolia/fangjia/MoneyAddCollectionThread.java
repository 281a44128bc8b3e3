/*
 * Sends the user's collect request for the open project off the main thread. MoneyManageHandler
 * gets the reply under COLLECT, and its data becomes the model's favoriteId.
 */
package com.fennolia.fangjia;

/** Collects the financing project. */
class MoneyAddCollectionThread extends ReplyThread {

	private final MoneyManageDetialActivity activity;

	MoneyAddCollectionThread(MoneyManageDetialActivity activity) {
		super(activity.handler, MoneyManageHandler.COLLECT);
		this.activity = activity;
	}

	@Override
	String call() {
		return activity.model.favorite(activity.getUser().getId(), activity.projectId);
	}
}
