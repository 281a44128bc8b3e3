package com.fennolia.fangjia;

/** Removes the article from the user's collection. */
class CancelCollectionThread2 extends ReplyThread {

	private final InformationDetailActivity activity;

	CancelCollectionThread2(InformationDetailActivity activity) {
		super(activity.handler, InformationHandler.UNCOLLECT);
		this.activity = activity;
	}

	@Override
	String call() {
		return activity.model.delFavorite(activity.getUser().getId());
	}
}
