/*
 * Fetches one page of the user's grabbed demands off the main thread for MyQiangkeHandler.
 */
package com.fennolia.fangjia;

/** Loads the page pageIndex of the demands the user has grabbed. */
class MyQiangkeLoadThread extends ReplyThread {

	private final MyQiangkeActivity activity;
	private final String index;

	/**
	 * loading is set on the caller's thread before start. index is a row offset: pageIndex 3 with
	 * pageSize 10 gives 30.
	 */
	MyQiangkeLoadThread(MyQiangkeActivity activity) {
		super(activity.handler, 0);
		this.activity = activity;
		index = String.valueOf(activity.pageIndex * Integer.parseInt(activity.pageSize));
		activity.adapter.loading = true;
	}

	@Override
	String call() {
		return activity.model.getMySeized(activity.getUser().getId(), index, activity.pageSize);
	}
}
