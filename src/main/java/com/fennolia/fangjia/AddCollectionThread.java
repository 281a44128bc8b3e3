/*
 * Runs the favorite call on its own thread and gives ReplyThread the activity's handler with code
 * InformationHandler.COLLECT.
 */
package com.fennolia.fangjia;

/** Collects the article. */
class AddCollectionThread extends ReplyThread {

	private final InformationDetailActivity activity;

	AddCollectionThread(InformationDetailActivity activity) {
		super(activity.handler, InformationHandler.COLLECT);
		this.activity = activity;
	}

	@Override
	String call() {
		return activity.model.favorite(activity.getUser().getId(), activity.infoId);
	}
}
