/*
 * Sends the user's like of the open project off the main thread. MoneyManageHandler gets the reply
 * under PRAISE and sets praised.
 */
package com.fennolia.fangjia;

/** Likes the financing project. */
class MoneyAddPraiseThread extends ReplyThread {

	private final MoneyManageDetialActivity activity;

	MoneyAddPraiseThread(MoneyManageDetialActivity activity) {
		super(activity.handler, MoneyManageHandler.PRAISE);
		this.activity = activity;
	}

	@Override
	String call() {
		return activity.model.heart(activity.getUser().getId(), activity.projectId);
	}
}
