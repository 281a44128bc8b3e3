/*
 * Drives a tab inside MainActivity that shows a paged, pull-to-refresh customer list and a message
 * button. Pulling down, or the first call to changeCurrent, reloads from index 0, and pulling up
 * asks for the next page starting at the current item count. Each fetch runs on its own thread and
 * hands its JSON text to a main-thread handler. The handler appends the rows to the adapter unless
 * the list was cleared after the request began. Tapping a row opens that customer's detail by
 * addressbookid, and the message button clears the new-message flag and opens messages or, when
 * logged out, the login screen.
 */
package com.fennolia.fangjia;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.lee.pullrefresh.ui.PullToRefreshBase;
import com.lee.pullrefresh.ui.PullToRefreshListView;
import com.fennolia.fangjia.adapter.GendanAdapter;
import com.fennolia.fangjia.dao.TabGendanDAO;
import com.fennolia.fangjia.util.JSONHelper;
import com.fennolia.fangjia.util.SharedPreferencesUtil;
import com.fennolia.fangjia.util.ViewUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TabGendan implements View.OnClickListener {
	private View view;
	private MainActivity activity;
	private ViewUtil viewUtil;
	private PullToRefreshListView mPullListView;
	private ListView mListView;
	private GendanAdapter gendanAdapter;
	/**
	 * Stays true until the first page is parsed, so changeCurrent keeps loading each time the tab
	 * is shown until one load succeeds.
	 */
	private boolean needFirstLoad;
	private TabGendanDAO dao;
	private ImageView imgMsg;

	public TabGendan(View view, MainActivity activity) {
		this.view = view;
		this.activity = activity;
		viewUtil = activity.viewUtil;
		needFirstLoad = true;
		view.findViewById(R.id.btnMsg).setOnClickListener(this);
		view.findViewById(R.id.imgMsg).setOnClickListener(this);
		LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.lineList);
		mPullListView = new PullToRefreshListView(activity);
		dao = new TabGendanDAO();
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		mPullListView.setLayoutParams(lp);
		// The list view is built in code and added to the lineList layout, filling it.
		linearLayout.addView(mPullListView);
		mPullListView.setPullRefreshEnabled(true);
		// Loading on scroll to the bottom is off, so further pages load only by an explicit pull
		// up.
		mPullListView.setScrollLoadEnabled(false);
		mPullListView.setPullLoadEnabled(true);
		mListView = mPullListView.getRefreshableView();
		mListView.setSelector(R.drawable.list_selector);
		mListView.setDivider(null);
		gendanAdapter = new GendanAdapter(activity);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
				// Skips taps while the adapter reports no data; otherwise position indexes
				// directly into its list.
				if (gendanAdapter.hasData()) {
					JSONObject object = gendanAdapter.getList().get(position);
					try {
						String addressbookid = object.getString("addressbookid");
						Intent intent = new Intent();
						intent.setClass(activity, CustomerDetialActivity.class);
						intent.putExtra("id", addressbookid);
						activity.startActivity(intent);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});

		mListView.setAdapter(gendanAdapter);
		mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				setLastUpdateTime();
				Log.i("", "up");
				runCustomerList("0", gendanAdapter.pagesize + "");
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				setLastUpdateTime();
				// The next page starts at the number of items already held: with 20 rows shown,
				// the request uses index "20".
				runCustomerList(gendanAdapter.getList().size() + "", gendanAdapter.pagesize + "");
				Log.i("", "down");
			}
		});
		needFirstLoad = true;
		imgMsg = (ImageView) view.findViewById(R.id.imgMsg);
	}

	public void changeCurrent() {

		String hasNewCus = SharedPreferencesUtil.getValue(activity, "hasNewCus");
		// Reloads on the first showing, or whenever the stored hasNewCus flag is "true"; otherwise
		// the current list is kept and only the message icon is refreshed.
		if (needFirstLoad || (hasNewCus != null && hasNewCus.equals("true"))) {
			setLastUpdateTime();
			runCustomerList("0", gendanAdapter.pagesize + "");
		}
		updateImgMsg();
	}

	private String formatDateTime(long time) {
		// A time of 0 gives an empty label.
		if (0 == time) {
			return "";
		}

		return mDateFormat.format(new Date(time));
	}

	/**
	 * Instance field initializers run before the constructor body, so this is ready even though it
	 * is declared below its first use.
	 */
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");

	private void setLastUpdateTime() {
		String text = formatDateTime(System.currentTimeMillis());
		mPullListView.setLastUpdatedLabel(text);
	}

	public void updateImgMsg() {
		// Icon h_msg1 marks unread messages; any other value, including none stored, shows h_msg.
		String hasnewmsg = SharedPreferencesUtil.getValue(activity, "hasnewmsg");
		if (hasnewmsg != null && hasnewmsg.equals("true")) {
			imgMsg.setImageResource(R.drawable.h_msg1);
		} else {
			imgMsg.setImageResource(R.drawable.h_msg);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnMsg:
		case R.id.imgMsg:
			// The flag is cleared before navigating, so the icon resets whether the user ends up
			// at login or at messages.
			SharedPreferencesUtil.saveValue(activity, "hasnewmsg", "false");
			updateImgMsg();
			if (!activity.isLoggedIn()) {
				Intent intent = new Intent();
				intent.setClass(activity, LoginActivity.class);
				activity.startActivityForResult(intent, MainActivity.LOGIN_SELF);
			} else {
				Intent intent = new Intent();
				intent.setClass(activity, MessageActivity.class);
				activity.startActivityForResult(intent, MainActivity.MESSAGE);
			}

			break;
		}
	}

	public void runCustomerList(final String index, final String pageSize) {
		// Index "0" means a fresh load, so old rows are dropped before the request is sent.
		if (index.equals("0")) {
			gendanAdapter.clear();
			gendanAdapter.notifyDataSetChanged();
		}
		// Captured after any clearing, so the reply carries the clear count that belongs to this
		// request.
		final int clears = gendanAdapter.clears;

		if (activity.isNetworkConnected()) {
			new Thread() {
				public void run() {
					String resString = dao.getCustomerList(activity.getUser().getId(), index, pageSize);
					Message msg = handler.obtainMessage();
					msg.obj = resString;
					msg.arg1 = 1;
					msg.arg2 = clears;
					msg.sendToTarget();
				}
			}.start();
		} else {
			// Both pull indicators are stopped because this call serves either pull direction.
			mPullListView.onPullDownRefreshComplete();
			mPullListView.onPullUpRefreshComplete();
			Toast.makeText(activity, activity.getResources().getString(R.string.pull_to_refresh_network_error),
					Toast.LENGTH_SHORT).show();

		}
	}

	private Handler handler = new Handler() {

		// Rows of the latest reply, parsed from the message text.
		List<JSONObject> temp;

		public void handleMessage(android.os.Message msg) {
			switch (msg.arg1) {
			case 1:
				// A page sent before the list was last emptied (msg.arg2 is the adapter's clear count
				// then) is dropped; the later load's own reply fills the list.
				if (msg.arg2 != gendanAdapter.clears) break;
				try {
					// Indicators stop before parsing, so a bad reply still ends the refresh
					// animation.
					mPullListView.onPullDownRefreshComplete();
					mPullListView.onPullUpRefreshComplete();
					temp = JSONHelper.JSONArray((String) msg.obj);
					gendanAdapter.addAll(temp);
					gendanAdapter.notifyDataSetChanged();
					// Set only after a page is parsed and added; a failed parse leaves it true, so
					// the next changeCurrent loads again.
					needFirstLoad = false;
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;

			}
		}
	};

}
