/*
 * Fixes its page at construction and turns it into a row offset in load, so page 2 with pageSize
 * "10" starts at row 10; the reply goes to CollegeHandler as FIRST_NEWS.
 */
package com.fennolia.fangjia.fragment;

/** Loads a page of the latest news of all categories: page 1 on a refresh, else firstPage. */
class FirstTabNewsThread extends LoadThread {

	private final CollegeFragment fragment;

	FirstTabNewsThread(CollegeFragment fragment) {
		super(fragment.handler, CollegeHandler.FIRST_NEWS, fragment.firstTabRefreshing ? 1 : fragment.firstPage, "");
		this.fragment = fragment;
	}

	@Override
	Object load() {
		int size = Integer.parseInt(fragment.pageSize);
		return list(fragment.gson, fragment.service.getNewsList("", (arg1 - 1) * size, fragment.pageSize), JSON_ROWS);
	}
}
