/*
 * Fetches the open project's comments off the main thread. MoneyManageHandler's COMMENTS case
 * shows their count and, the first time only, wires up the comment button.
 */
package com.fennolia.fangjia;

/** Loads the financing project's comments. */
class MoneyLoadCommentsThread extends ReplyThread {

	private final MoneyManageDetialActivity activity;

	MoneyLoadCommentsThread(MoneyManageDetialActivity activity) {
		super(activity.handler, MoneyManageHandler.COMMENTS);
		this.activity = activity;
	}

	@Override
	String call() {
		return activity.model.getComments(activity.projectId);
	}
}
