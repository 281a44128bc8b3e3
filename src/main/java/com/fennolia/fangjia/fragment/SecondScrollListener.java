/*
 * Applies FirstScrollListener.nextPage to the second list, so the same header offset and full-page
 * rule hold; the page is stored in secondPage before loadCategoryNews so CategoryNewsThread reads
 * it.
 */
package com.fennolia.fangjia.fragment;

import android.support.v7.widget.RecyclerView;

/** Loads the next page of the chosen category's news once its list rests on its last row and the last page came full. */
class SecondScrollListener extends RecyclerView.OnScrollListener {

	private final CollegeFragment fragment;

	SecondScrollListener(CollegeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
		int next = FirstScrollListener.nextPage(fragment, fragment.secondLayoutManager,
				fragment.secondAdapter.news.size(), newState);
		if (next > 0) {
			fragment.secondPage = next;
			fragment.loadCategoryNews();
		}
	}
}
