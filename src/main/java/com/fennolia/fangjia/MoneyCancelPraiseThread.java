/*
 * Sends the removal of the user's like for the open project off the main thread.
 * MoneyManageHandler gets the reply under UNPRAISE and clears praised.
 */
package com.fennolia.fangjia;

/** Takes back the like of the financing project. */
class MoneyCancelPraiseThread extends ReplyThread {

	private final MoneyManageDetialActivity activity;

	MoneyCancelPraiseThread(MoneyManageDetialActivity activity) {
		super(activity.handler, MoneyManageHandler.UNPRAISE);
		this.activity = activity;
	}

	@Override
	String call() {
		return activity.model.delHeart(activity.getUser().getId(), activity.projectId);
	}
}
