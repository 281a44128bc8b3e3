/*
 * Clears the cache on this thread, then sends SetHandler.CACHE_CLEARED so the result is handled on
 * the handler's thread.
 */
package com.fennolia.fangjia;

/** Clears the cache off the main thread. */
class ClearCacheThread extends Thread {

	private final SetActivity activity;

	ClearCacheThread(SetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.model.clearCache(activity);
		activity.handler.sendEmptyMessage(SetHandler.CACHE_CLEARED);
	}
}
