/*
 * Sends the heart request off the main thread and gives ReplyThread the activity's handler with
 * code InformationHandler.PRAISE.
 */
package com.fennolia.fangjia;

/** Likes the article. */
class AddPraiseThread extends ReplyThread {

	private final InformationDetailActivity activity;

	AddPraiseThread(InformationDetailActivity activity) {
		super(activity.handler, InformationHandler.PRAISE);
		this.activity = activity;
	}

	@Override
	String call() {
		return activity.model.heart(activity.getUser().getId(), activity.infoId);
	}
}
