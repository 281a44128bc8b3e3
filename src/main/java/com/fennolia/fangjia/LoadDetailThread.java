/*
 * Its STATE reply fills the model's favoriteId and both flags in InformationHandler, which then
 * starts the comment load.
 */
package com.fennolia.fangjia;

/** Loads whether the user has liked and collected the article. */
class LoadDetailThread extends ReplyThread {

	private final InformationDetailActivity activity;

	LoadDetailThread(InformationDetailActivity activity) {
		super(activity.handler, InformationHandler.STATE);
		this.activity = activity;
	}

	@Override
	String call() {
		return activity.model.getDetailOpr(activity.getUser().getId(), activity.infoId);
	}
}
