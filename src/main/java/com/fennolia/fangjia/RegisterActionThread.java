/*
 * Sends the sign-up off the main thread, passing actionId before the user id. ActionDetailHandler
 * receives the reply under SIGN_UP.
 */
package com.fennolia.fangjia;

/** Signs the user up for the activity. */
class RegisterActionThread extends ReplyThread {

	private final ActionDetailActivity activity;

	RegisterActionThread(ActionDetailActivity activity) {
		super(activity.handler, ActionDetailHandler.SIGN_UP);
		this.activity = activity;
	}

	@Override
	String call() {
		return activity.detailHelper.signUp(activity.actionId, activity.getUser().getId());
	}
}
