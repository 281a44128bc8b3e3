/*
 * Off the main thread, asks projectHelper to delete the favorite, passing only the user id.
 * CrowdFundingHandler reads the reply as UNCOLLECT.
 */
package com.fennolia.fangjia;

/** Removes the crowdfunding project from the user's collection. */
class CancelCollectionThread extends ReplyThread {

	private final CrowdFundingDetialActivity activity;

	CancelCollectionThread(CrowdFundingDetialActivity activity) {
		super(activity.handler, CrowdFundingHandler.UNCOLLECT);
		this.activity = activity;
	}

	@Override
	String call() {
		return activity.projectHelper.delFavorite(activity.getUser().getId());
	}
}
