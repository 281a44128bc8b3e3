/*
 * Sends the un-collect request off the main thread, passing only the user id. MoneyManageHandler
 * gets the reply under UNCOLLECT, clears collected and sets needReload.
 */
package com.fennolia.fangjia;

/** Removes the financing project from the user's collection. */
class MoneyCancelCollectionThread extends ReplyThread {

	private final MoneyManageDetialActivity activity;

	MoneyCancelCollectionThread(MoneyManageDetialActivity activity) {
		super(activity.handler, MoneyManageHandler.UNCOLLECT);
		this.activity = activity;
	}

	@Override
	String call() {
		return activity.model.delFavorite(activity.getUser().getId());
	}
}
