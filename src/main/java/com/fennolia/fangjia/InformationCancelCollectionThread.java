/*
 * Off the main thread, calls model.delFavorite with just the user id. InformationHandler reads the
 * reply as UNCOLLECT and clears the collected flag.
 */
package com.fennolia.fangjia;

/** Removes the article from the user's collection. */
class InformationCancelCollectionThread extends ReplyThread {

	private final InformationDetailActivity activity;

	InformationCancelCollectionThread(InformationDetailActivity activity) {
		super(activity.handler, InformationHandler.UNCOLLECT);
		this.activity = activity;
	}

	@Override
	String call() {
		return activity.model.delFavorite(activity.getUser().getId());
	}
}
