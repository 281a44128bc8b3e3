/*
 * Fetches the user's like and collect state for the open project. MoneyManageHandler's STATE case
 * reads itemid, canfavorite and canheart from the reply and redraws both icons.
 */
package com.fennolia.fangjia;

/** Loads whether the user has liked and collected the financing project. */
class MoneyLoadDetailThread extends ReplyThread {

	private final MoneyManageDetialActivity activity;

	MoneyLoadDetailThread(MoneyManageDetialActivity activity) {
		super(activity.handler, MoneyManageHandler.STATE);
		this.activity = activity;
	}

	@Override
	String call() {
		return activity.model.getDetailOpr(activity.getUser().getId(), activity.projectId);
	}
}
