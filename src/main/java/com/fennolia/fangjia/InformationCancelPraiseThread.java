/*
 * Off the main thread, calls delHeart with the user and article ids. InformationHandler reads the
 * reply as UNPRAISE and clears praised.
 */
package com.fennolia.fangjia;

/** Takes back the like of the article. */
class InformationCancelPraiseThread extends ReplyThread {

	private final InformationDetailActivity activity;

	InformationCancelPraiseThread(InformationDetailActivity activity) {
		super(activity.handler, InformationHandler.UNPRAISE);
		this.activity = activity;
	}

	@Override
	String call() {
		return activity.model.delHeart(activity.getUser().getId(), activity.infoId);
	}
}
