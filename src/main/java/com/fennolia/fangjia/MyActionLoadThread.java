/*
 * Fetches one page of the user's activities off the main thread for MyActionHandler.
 */
package com.fennolia.fangjia;

/** Loads the page pageIndex of the activities the user signed up for. */
class MyActionLoadThread extends ReplyThread {

	private final MyActionActivity activity;
	private final String index;

	/**
	 * The constructor runs on the caller's thread, so loading is set before start and repeat
	 * scroll loads are blocked. index is a row offset: pageIndex 2 with pageSize 10 gives 20.
	 */
	MyActionLoadThread(MyActionActivity activity) {
		super(activity.handler, 0);
		this.activity = activity;
		index = String.valueOf(activity.pageIndex * Integer.parseInt(activity.pageSize));
		activity.adapter.loading = true;
	}

	/**
	 * A null sortOrder is sent as an empty string.
	 */
	@Override
	String call() {
		return activity.model.getMyActions(activity.getUser().getId(), index, activity.pageSize,
				activity.sortOrder == null ? "" : activity.sortOrder);
	}
}
