/*
 * Needs only the article id. InformationHandler counts the returned data array under COMMENTS and
 * leaves the loading dialog alone.
 */
package com.fennolia.fangjia;

/** Loads the article's comments. */
class LoadCommentsThread extends ReplyThread {

	private final InformationDetailActivity activity;

	LoadCommentsThread(InformationDetailActivity activity) {
		super(activity.handler, InformationHandler.COMMENTS);
		this.activity = activity;
	}

	@Override
	String call() {
		return activity.model.getComments(activity.infoId);
	}
}
