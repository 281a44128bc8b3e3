/*
 * Calls getDetail with the action id and user id off the main thread. ActionDetailHandler renders
 * its desc under DETAIL.
 */
package com.fennolia.fangjia;

/** Loads the activity from the server. */
class LoadActionDetailThread extends ReplyThread {

	private final ActionDetailActivity activity;

	LoadActionDetailThread(ActionDetailActivity activity) {
		super(activity.handler, ActionDetailHandler.DETAIL);
		this.activity = activity;
	}

	@Override
	String call() {
		return activity.detailHelper.getDetail(activity.actionId, activity.getUser().getId());
	}
}
