// Stand-in for the com.lee.pullrefresh pull-to-refresh library: the ListView variant.
// This is a stand-in, not the real library. The end is reached when scrolling stops with the
// last row visible.
package com.lee.pullrefresh.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	public PullToRefreshListView(Context context) {
		super(context);
	}

	@Override
	ListView createRefreshableView(Context context, AttributeSet attrs) {
		ListView listView = new ListView(context);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				ListAdapter adapter = ((ListView) view).getAdapter();
				if (scrollState == SCROLL_STATE_IDLE && adapter != null && adapter.getCount() > 0
						&& view.getLastVisiblePosition() >= adapter.getCount() - 1) {
					onReachedEnd();
				}
			}

			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
			}
		});
		return listView;
	}

	@Override
	boolean isReadyForPullDown() {
		ListView listView = getRefreshableView();
		if (listView.getAdapter() == null || listView.getAdapter().isEmpty()) {
			return true;
		}
		View first = listView.getChildAt(0);
		return listView.getFirstVisiblePosition() == 0
				&& (first == null || first.getTop() >= listView.getPaddingTop());
	}
}
