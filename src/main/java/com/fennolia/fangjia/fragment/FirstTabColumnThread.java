/*
 * Fetches the column list and posts it as COLUMNS, which CollegeHandler puts in place of the first
 * adapter's columns.
 */
package com.fennolia.fangjia.fragment;

/** Loads the college columns. */
class FirstTabColumnThread extends LoadThread {

	private final CollegeFragment fragment;

	FirstTabColumnThread(CollegeFragment fragment) {
		super(fragment.handler, CollegeHandler.COLUMNS, 0, "");
		this.fragment = fragment;
	}

	@Override
	Object load() {
		return list(fragment.gson, fragment.service.getColumns(), JSON_ROWS);
	}
}
