// Stand-in for the com.lee.pullrefresh pull-to-refresh library: the common base.
// This is a stand-in, not the real library: a vertical LinearLayout with a one-line header
// TextView above the refreshable view. A downward drag past a threshold while the view is at
// its top starts onPullDownToRefresh; with pull or scroll loading on, reaching the end of the
// view starts onPullUpToRefresh, once until onPullUpRefreshComplete.
package com.lee.pullrefresh.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public interface OnRefreshListener<V extends View> {

		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	private final TextView headerView;
	private final T refreshableView;
	private final int touchSlop;
	private final int pullThreshold;
	private OnRefreshListener<T> refreshListener;
	private boolean pullRefreshEnabled = true;
	private boolean pullLoadEnabled;
	private boolean scrollLoadEnabled;
	private boolean hasMoreData = true;
	private boolean pullDownRefreshing;
	private boolean pullUpRefreshing;
	private CharSequence lastUpdatedLabel;
	private boolean dispatching;
	private boolean tracking;
	private float downY;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		pullThreshold = (int) (60 * context.getResources().getDisplayMetrics().density);
		headerView = new TextView(context);
		headerView.setGravity(Gravity.CENTER);
		headerView.setVisibility(GONE);
		addView(headerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		refreshableView = createRefreshableView(context, attrs);
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		// Drags sent straight to the refreshable view are seen here; those that come through
		// this layout are seen in dispatchTouchEvent.
		refreshableView.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (!dispatching) {
					trackDrag(event);
				}
				return false;
			}
		});
	}

	/** Creates the view that is pulled; called once from the constructor. */
	abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** Whether the refreshable view shows its top, so a downward drag means a refresh. */
	abstract boolean isReadyForPullDown();

	public T getRefreshableView() {
		return refreshableView;
	}

	public void setOnRefreshListener(OnRefreshListener<T> listener) {
		refreshListener = listener;
	}

	public void setPullRefreshEnabled(boolean enabled) {
		pullRefreshEnabled = enabled;
	}

	public void setPullLoadEnabled(boolean enabled) {
		pullLoadEnabled = enabled;
	}

	public void setScrollLoadEnabled(boolean enabled) {
		scrollLoadEnabled = enabled;
	}

	public void setHasMoreData(boolean hasMoreData) {
		this.hasMoreData = hasMoreData;
	}

	public void setLastUpdatedLabel(CharSequence label) {
		lastUpdatedLabel = label;
		updateHeader(pullDownRefreshing ? "正在刷新" : "下拉刷新");
	}

	/**
	 * Here smoothScroll is ignored and the header simply appears, whereas the library scrolls the
	 * header into view when it is true.
	 */
	public void doPullRefreshing(boolean smoothScroll, long delayMillis) {
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			public void run() {
				startPullDownRefresh();
			}
		}, delayMillis);
	}

	public void onPullDownRefreshComplete() {
		pullDownRefreshing = false;
		headerView.setVisibility(GONE);
	}

	public void onPullUpRefreshComplete() {
		pullUpRefreshing = false;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		trackDrag(event);
		dispatching = true;
		try {
			return super.dispatchTouchEvent(event) || tracking;
		} finally {
			dispatching = false;
		}
	}

	private void trackDrag(MotionEvent event) {
		float distance = event.getY() - downY;
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = event.getY();
			tracking = pullRefreshEnabled && !pullDownRefreshing && isReadyForPullDown();
			break;
		case MotionEvent.ACTION_MOVE:
			if (tracking && distance > touchSlop) {
				updateHeader("下拉刷新");
				headerView.setVisibility(VISIBLE);
			}
			break;
		case MotionEvent.ACTION_UP:
			if (tracking && distance >= pullThreshold) {
				startPullDownRefresh();
			} else if (!pullDownRefreshing) {
				headerView.setVisibility(GONE);
			}
			tracking = false;
			break;
		case MotionEvent.ACTION_CANCEL:
			if (!pullDownRefreshing) {
				headerView.setVisibility(GONE);
			}
			tracking = false;
			break;
		default:
			break;
		}
	}

	private void startPullDownRefresh() {
		if (pullDownRefreshing) {
			return;
		}
		pullDownRefreshing = true;
		updateHeader("正在刷新");
		headerView.setVisibility(VISIBLE);
		if (refreshListener != null) {
			refreshListener.onPullDownToRefresh(this);
		}
	}

	/** Called by the subclasses when the refreshable view has reached its end. */
	void onReachedEnd() {
		if ((pullLoadEnabled || scrollLoadEnabled) && hasMoreData && !pullUpRefreshing
				&& !pullDownRefreshing) {
			pullUpRefreshing = true;
			if (refreshListener != null) {
				refreshListener.onPullUpToRefresh(this);
			}
		}
	}

	private void updateHeader(String state) {
		headerView.setText(lastUpdatedLabel == null ? state : state + "\n" + lastUpdatedLabel);
	}
}
