/*
 * Fetches the open crowdfunding project's comments off the main thread. CrowdFundingHandler
 * receives the reply under COMMENTS.
 */
package com.fennolia.fangjia;

/** Loads the crowdfunding project's comments again. */
class RefreshCrowdThread extends ReplyThread {

	private final CrowdFundingDetialActivity activity;

	RefreshCrowdThread(CrowdFundingDetialActivity activity) {
		super(activity.handler, CrowdFundingHandler.COMMENTS);
		this.activity = activity;
	}

	@Override
	String call() {
		return activity.projectHelper.getComments(activity.projectId);
	}
}
