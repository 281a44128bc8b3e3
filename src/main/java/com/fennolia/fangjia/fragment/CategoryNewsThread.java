/*
 * Fixes the page and category at construction, so a later choice doesn't change this load;
 * CollegeHandler drops the reply if the category has changed.
 */
package com.fennolia.fangjia.fragment;

/** Loads a page of the news of the category chosen: page 1 on a refresh or a new choice, else secondPage. */
class CategoryNewsThread extends LoadThread {

	private final CollegeFragment fragment;

	CategoryNewsThread(CollegeFragment fragment) {
		super(fragment.handler, CollegeHandler.CATEGORY_NEWS, fragment.secondTabRefreshing ? 1 : fragment.secondPage,
				fragment.category);
		this.fragment = fragment;
	}

	@Override
	Object load() {
		int size = Integer.parseInt(fragment.pageSize);
		// Page to offset: page 3 with pageSize "10" asks from row 20.
		return list(fragment.gson, fragment.service.getNewsList(tag, (arg1 - 1) * size, fragment.pageSize), JSON_ROWS);
	}
}
