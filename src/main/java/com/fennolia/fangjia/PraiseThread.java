/*
 * Sends the user's like of the open crowdfunding project off the main thread. CrowdFundingHandler
 * receives the reply under PRAISE.
 */
package com.fennolia.fangjia;

/** Likes the crowdfunding project. */
class PraiseThread extends ReplyThread {

	private final CrowdFundingDetialActivity activity;

	PraiseThread(CrowdFundingDetialActivity activity) {
		super(activity.handler, CrowdFundingHandler.PRAISE);
		this.activity = activity;
	}

	@Override
	String call() {
		return activity.projectHelper.heart(activity.getUser().getId(), activity.projectId);
	}
}
