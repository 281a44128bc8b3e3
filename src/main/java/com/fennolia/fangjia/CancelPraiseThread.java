/*
 * Off the main thread, calls delHeart with the user and project ids. CrowdFundingHandler reads the
 * reply as UNPRAISE and clears the praised flag.
 */
package com.fennolia.fangjia;

/** Takes back the like of the crowdfunding project. */
class CancelPraiseThread extends ReplyThread {

	private final CrowdFundingDetialActivity activity;

	CancelPraiseThread(CrowdFundingDetialActivity activity) {
		super(activity.handler, CrowdFundingHandler.UNPRAISE);
		this.activity = activity;
	}

	@Override
	String call() {
		return activity.projectHelper.delHeart(activity.getUser().getId(), activity.projectId);
	}
}
