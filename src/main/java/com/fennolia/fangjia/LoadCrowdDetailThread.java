/*
 * Its STATE reply is parsed as raw JSON by CrowdFundingHandler, which stores favoriteId and the
 * two flags and then calls refreshData.
 */
package com.fennolia.fangjia;

/** Loads whether the user has liked and collected the crowdfunding project. */
class LoadCrowdDetailThread extends ReplyThread {

	private final CrowdFundingDetialActivity activity;

	LoadCrowdDetailThread(CrowdFundingDetialActivity activity) {
		super(activity.handler, CrowdFundingHandler.STATE);
		this.activity = activity;
	}

	@Override
	String call() {
		return activity.projectHelper.getDetailOpr(activity.getUser().getId(), activity.projectId);
	}
}
