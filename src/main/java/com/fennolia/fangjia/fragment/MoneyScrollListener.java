/*
 * Uses the same end-of-list test as the home tab: once scrolling stops, the last adapter position
 * must be visible and the financing rows a non-zero multiple of PAGE, such as 10 or 20 but not 15;
 * it then starts MoneyListThread directly.
 */
package com.fennolia.fangjia.fragment;

import android.support.v7.widget.RecyclerView;

/** Loads the next page of financing projects once the list rests on its last row and the last page came full. */
class MoneyScrollListener extends RecyclerView.OnScrollListener {

	private final MoneyFragment fragment;

	MoneyScrollListener(MoneyFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
		fragment.lastVisiblePosition = fragment.layoutManager.findLastVisibleItemPosition();
		int rows = fragment.adapter.items.size();
		if (newState == RecyclerView.SCROLL_STATE_IDLE && fragment.lastVisiblePosition == fragment.adapter.getItemCount() - 1
				&& rows > 0 && rows % MoneyListThread.PAGE == 0) {
			new MoneyListThread(fragment).start();
		}
	}
}
