/*
 * Handles only onPageSelected: a pending tab loads both of its lists at once, and the pending
 * flags are cleared only by CollegeHandler when the news reply arrives, so selecting the page
 * again before then calls the loads again.
 */
package com.fennolia.fangjia.fragment;

import android.support.v4.view.ViewPager;

/** Loads a college page when it is turned to and hasn't been loaded yet (the second one first of all). */
class CollegeViewPagerChangeListener extends ViewPager.SimpleOnPageChangeListener {

	private final CollegeFragment fragment;

	CollegeViewPagerChangeListener(CollegeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPageSelected(int position) {
		if (position == 0 && fragment.firstTabPending) {
			fragment.loadFirstTabColumns();
			fragment.loadFirstTabNews();
		} else if (position == 1 && fragment.secondTabPending) {
			fragment.loadSecondTab();
			fragment.loadCategoryNews();
		}
	}
}
