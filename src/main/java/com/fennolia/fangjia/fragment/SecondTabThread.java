/*
 * Fetches the headlines and posts them as HEADLINES; CollegeHandler replaces the second adapter's
 * headlines and touches no flags.
 */
package com.fennolia.fangjia.fragment;

/** Loads the headlines. */
class SecondTabThread extends LoadThread {

	private final CollegeFragment fragment;

	SecondTabThread(CollegeFragment fragment) {
		super(fragment.handler, CollegeHandler.HEADLINES, 0, "");
		this.fragment = fragment;
	}

	@Override
	Object load() {
		return list(fragment.gson, fragment.service.getHeadlines(), JSON_ROWS);
	}
}
