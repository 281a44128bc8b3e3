// Stand-in for the com.lee.pullrefresh pull-to-refresh library: the ScrollView variant.
// This is a stand-in, not the real library. The end is reached when the scroll view is
// scrolled to the bottom of its child.
package com.lee.pullrefresh.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

	public PullToRefreshScrollView(Context context) {
		super(context);
	}

	@Override
	ScrollView createRefreshableView(Context context, AttributeSet attrs) {
		return new ScrollView(context) {
			@Override
			protected void onScrollChanged(int l, int t, int oldl, int oldt) {
				super.onScrollChanged(l, t, oldl, oldt);
				View child = getChildAt(0);
				if (child != null && t > oldt && t + getHeight() - getPaddingBottom() >= child.getBottom()) {
					onReachedEnd();
				}
			}
		};
	}

	@Override
	boolean isReadyForPullDown() {
		return getRefreshableView().getScrollY() == 0;
	}
}
