/*
 * Fetches rows from offset 0, fragment.pageSize long, and posts them to ActionHandler, which
 * ignores the what, arg1 and empty tag.
 */
package com.fennolia.fangjia.fragment;

/** Loads the first page of activities. */
class ActionLoadThread extends LoadThread {

	private final ActionFragment fragment;

	ActionLoadThread(ActionFragment fragment) {
		super(fragment.handler, 0, 0, "");
		this.fragment = fragment;
	}

	@Override
	Object load() {
		return list(fragment.gson, fragment.service.getActionList(0, fragment.pageSize), JSON_ROWS);
	}
}
