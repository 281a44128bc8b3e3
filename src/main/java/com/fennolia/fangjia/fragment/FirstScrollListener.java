/*
 * Turns a scroll stop into a page request for the first tab; nextPage is shared with
 * SecondScrollListener, and the page is stored in firstPage before loading so FirstTabNewsThread
 * picks it up.
 */
package com.fennolia.fangjia.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/** Loads the next page of the first page's news once its list rests on its last row and the last page came full. */
class FirstScrollListener extends RecyclerView.OnScrollListener {

	private final CollegeFragment fragment;

	FirstScrollListener(CollegeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
		int next = nextPage(fragment, fragment.firstLayoutManager,
				fragment.firstAdapter.news.size(), newState);
		if (next > 0) {
			fragment.firstPage = next;
			fragment.loadFirstTabNews();
		}
	}

	/**
	 * The page to load next, once a list of news (below its header row)
	 * rests on its last row and the last page came full; else 0.
	 */
	static int nextPage(CollegeFragment fragment, LinearLayoutManager layout, int news, int state) {
		int size = Integer.parseInt(fragment.pageSize);
		// Comparing with news rather than news - 1 accounts for the header row: with 20 news the
		// last position is 20.
		boolean atEnd = state == RecyclerView.SCROLL_STATE_IDLE && layout.findLastVisibleItemPosition() == news;
		// 20 news with pageSize "10" gives page 3; 25 news means the last page came short, so 0.
		return atEnd && news > 0 && news % size == 0 ? news / size + 1 : 0;
	}
}
