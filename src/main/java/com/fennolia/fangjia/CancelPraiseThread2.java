package com.fennolia.fangjia;

/** Takes back the like of the article. */
class CancelPraiseThread2 extends ReplyThread {

	private final InformationDetailActivity activity;

	CancelPraiseThread2(InformationDetailActivity activity) {
		super(activity.handler, InformationHandler.UNPRAISE);
		this.activity = activity;
	}

	@Override
	String call() {
		return activity.model.delHeart(activity.getUser().getId(), activity.infoId);
	}
}
