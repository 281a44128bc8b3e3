/*
 * Off the main thread, calls favorite with the user and project ids. CrowdFundingHandler reads the
 * reply as COLLECT and keeps its data as favoriteId.
 */
package com.fennolia.fangjia;

/** Collects the crowdfunding project. */
class CollectionThread extends ReplyThread {

	private final CrowdFundingDetialActivity activity;

	CollectionThread(CrowdFundingDetialActivity activity) {
		super(activity.handler, CrowdFundingHandler.COLLECT);
		this.activity = activity;
	}

	@Override
	String call() {
		return activity.projectHelper.favorite(activity.getUser().getId(), activity.projectId);
	}
}
