/*
 * Drives the home tab. It shows a paged project list and an ad picture pager inside a
 * pull-to-refresh scroll view, and lets the user filter by city, district, type and order. Each
 * fetch starts its own background thread, which reads the filter labels, calls TabHomeDAO and
 * posts the JSON string to one Handler; the Handler updates the list on the main thread according
 * to msg.arg1. Before a fetch starts, the value of adapter.clears is captured and later returned
 * in msg.arg2. District, type and order options are kept as raw strings for the condition pickers.
 */
package com.fennolia.fangjia;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.lee.pullrefresh.ui.PullToRefreshBase;
import com.lee.pullrefresh.ui.PullToRefreshScrollView;
import com.fennolia.fangjia.adapter.AdvPicAdapter;
import com.fennolia.fangjia.adapter.HomeAdapter;
import com.fennolia.fangjia.dao.MessageDAO;
import com.fennolia.fangjia.dao.TabHomeDAO;
import com.fennolia.fangjia.dialog.LoadingDialog;
import com.fennolia.fangjia.util.JSONHelper;
import com.fennolia.fangjia.util.SharedPreferencesUtil;
import com.fennolia.fangjia.view.NoScrollListView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance is the click listener for all five header rows wired in the constructor; onClick
 * tells them apart by view id.
 */
public class TabHome implements View.OnClickListener {

	private View view;
	private MainActivity activity;

	private PullToRefreshScrollView mPullScrollView;
	private ScrollView mScrollView;
	private ViewPager viewPager;
	private AdvPicAdapter advPicAdapter;
	/**
	 * True until Handler case 1 has run once, so changeCurrent starts the ad and option-list
	 * fetches only on the first showing.
	 */
	public boolean needFirstLoad;
	private TabHomeDAO dao;
	private LoadingDialog loading;

	/**
	 * Background threads write these raw responses. The three option strings go unparsed to
	 * ConditionActivity as "data", and Handler case 1 parses strAdvPic.
	 */
	private String strDistrict;
	private String strProjectType;
	private String strProjectOrder;
	private String strCityList;
	private String strAdvPic;

	private NoScrollListView list;
	private HomeAdapter adapter;

	private NoScrollListView listProject;

	private TextView textOrder;
	private TextView textDistrict;
	private TextView textProjectType;
	private TextView selectCity;

	private ImageView imgMsg;

	/**
	 * Month-day plus 24-hour time, used for the pull view's last-updated label.
	 */
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");

	/**
	 * Creates the pull-to-refresh scroll view in code and adds it to linearLayoutProject, then
	 * inflates tab_home as its scrolling content and wires the header rows, list clicks and ad
	 * pager. No data is loaded here; changeCurrent starts the first load.
	 */
	public TabHome(View view, MainActivity activity) {
		super();
		this.view = view;
		this.activity = activity;
		this.needFirstLoad = true;
		this.dao = new TabHomeDAO();
		this.loading = LoadingDialog.createDialog(activity);
		LinearLayout linearLayout = (LinearLayout) view
				.findViewById(R.id.linearLayoutProject);
		mPullScrollView = new PullToRefreshScrollView(activity);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		mPullScrollView.setLayoutParams(lp);
		linearLayout.addView(mPullScrollView);
		mScrollView = mPullScrollView.getRefreshableView();
		// Scroll-to-bottom loading stays off until the first page comes back; Handler case 1 turns
		// it on.
		mPullScrollView.setPullLoadEnabled(true);
		mPullScrollView.setScrollLoadEnabled(false);
		mPullScrollView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						// Pull-down reloads the first page and the ads together; runGetAdvPic
						// empties the list before fetching.
						runGetAdvPic();
					}

					// Example: with 20 items shown and a page size of 10, the request is index
					// "20", size "10". The result returns as Handler case 5 and is appended.
					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						// 以当前条数作为下一页的起始位置
						runGetProject(
								String.valueOf(adapter.getCount()), ""
										+ adapter.pagesize);
					}
				});
		final LayoutInflater inflater = LayoutInflater.from(activity);
		View homeView = inflater.inflate(R.layout.tab_home, null);

		textDistrict = (TextView) homeView.findViewById(R.id.textDistrict);
		textProjectType = (TextView) homeView
				.findViewById(R.id.textProjectType);
		textOrder = (TextView) homeView.findViewById(R.id.textOrder);

		homeView.findViewById(R.id.relDistrict).setOnClickListener(this);
		homeView.findViewById(R.id.relProjectType).setOnClickListener(this);
		homeView.findViewById(R.id.relOrder).setOnClickListener(this);

		homeView.findViewById(R.id.relCity).setOnClickListener(this);
		homeView.findViewById(R.id.relMsg).setOnClickListener(this);
		selectCity = (TextView) homeView.findViewById(R.id.textCity);

		listProject = (NoScrollListView) homeView
				.findViewById(R.id.listProject);

		adapter = new HomeAdapter(activity);
		listProject.setAdapter(adapter);
		listProject
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long rowId) {
						// 取出当前点击项的数据
						try {
							// position is used directly as an index into the adapter's list. If
							// projectid, name or coverpicurl is missing, JSONException is thrown
							// and no activity starts.
							JSONObject json = adapter.getList()
									.get(position);
							String id = json.getString("projectid");
							String projectName = json.getString("name");
							String imageurl = json.getString("coverpicurl");
							Intent intent = new Intent();
							intent.setClass(activity,
									ProjectDetialActivity.class);
							intent.putExtra("id", id);
							intent.putExtra("imageurl", imageurl);
							intent.putExtra("projectName", projectName);
							activity.startActivity(intent);

						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});
		// homeView becomes the scroll view's single child, as ScrollView allows only one.
		mScrollView.addView(homeView);

		// 首页广告图
		this.viewPager = (ViewPager) view.findViewById(R.id.vp);
		// The pager and its container are looked up in the outer view, not in homeView, so they
		// are not part of the scrolling content.
		LinearLayout containerView = (LinearLayout) view
				.findViewById(R.id.container_view);
		advPicAdapter = new AdvPicAdapter(this.activity);
		advPicAdapter.setContainerView(containerView);
		advPicAdapter.setViewPager(viewPager);

		setLastUpdateTime();
		imgMsg = (ImageView) view.findViewById(R.id.imgMsg);// 消息图标
	}

	/**
	 * Called when the tab is shown. The scroll to y=10 goes through the Handler, so it runs on a
	 * later pass of the main loop. Of the four first-load fetches, only runGetAdvPic posts a
	 * message. The other three only fill the option strings, so a picker opened before they finish
	 * receives null as its data.
	 */
	public void changeCurrent() {
		// 设置滚动位置
		Runnable scrollViewRunable = new Runnable() {
			public void run() {

				mScrollView.scrollTo(0, 10);
			}
		};

		handler.post(scrollViewRunable);
		if (needFirstLoad) {
			runGetAdvPic();
			// 获取排序
			runGetOrderBy();
			// 获取项目类型
			runProjectType();
			// 获取区域
			runGetDistrict();
		}

		updateImgMsg();
	}

	/**
	 * Only the exact stored string "true" shows h_msg1. A missing value or any other string shows
	 * h_msg.
	 */
	public void updateImgMsg() {
		String hasnewmsg = SharedPreferencesUtil.getValue(activity,
				"hasnewmsg");
		if (hasnewmsg != null && hasnewmsg.equals("true")) {
			imgMsg.setImageResource(R.drawable.h_msg1);
		} else {
			imgMsg.setImageResource(R.drawable.h_msg);
		}

	}

	private void setLastUpdateTime() {
		String text = formatDateTime(System.currentTimeMillis());
		mPullScrollView.setLastUpdatedLabel(text);
	}

	/**
	 * Null or empty is ignored. The district label goes back to its placeholder so a district from
	 * the previous city is not sent, the district options are fetched again for the new city, and
	 * a pull-down refresh is requested.
	 */
	public void setCity(String city) {
		if (city != null && !"".equals(city)) {
			selectCity.setText(city);
			textDistrict.setText("区域");
			runGetDistrict();
			mPullScrollView.doPullRefreshing(true, 500);
		}
	}

	/**
	 * "默认" resets the label to the "排序" placeholder, and the fetchers then send an empty order.
	 * Null or empty leaves the label as it is, but the list is still cleared and reloaded.
	 */
	public void setOrder(String order) {
		if (order != null && !"".equals(order) && !order.equals("默认")) {
			textOrder.setText(order);
		} else if ("默认".equals(order)) {
			textOrder.setText("排序");
		}
		adapter.clear();
		adapter.notifyDataSetChanged();
		// Read on the main thread right after clear(), so the reloaded page is matched to this
		// emptying. A page carrying any other value is rejected by the Handler.
		final int clears = adapter.clears;
		new Thread() {
			public void run() {
				try {
					// 休眠1秒钟
					sleep(1000);
					// 发消息，显示加载框
					Message msg = handler.obtainMessage();
					msg.arg1 = 7;
					msg.sendToTarget();
					// Always reloads from index "0". The result comes back as code 6, which closes
					// the dialog that code 7 opened.
					runGetProjectLoading("0", adapter.pagesize + "", clears);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * Same reload sequence as setOrder. "不限" restores the "区域" placeholder, which the fetchers
	 * send as an empty district.
	 */
	public void setRegion(String region) {
		if (region != null && !"".equals(region) && !region.equals("不限")) {
			textDistrict.setText(region);
		} else if ("不限".equals(region)) {
			textDistrict.setText("区域");
		}
		adapter.clear();
		adapter.notifyDataSetChanged();
		final int clears = adapter.clears;
		new Thread() {
			public void run() {
				try {
					// 休眠1秒钟
					sleep(1000);
					// 发消息，显示加载框
					Message msg = handler.obtainMessage();
					msg.arg1 = 7;
					msg.sendToTarget();
					runGetProjectLoading("0", adapter.pagesize + "", clears);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * Same reload sequence as setOrder. "不限" restores the "类型" placeholder, so no project type is
	 * sent.
	 */
	public void setTaskType(String type) {

		if (type != null && !"".equals(type) && !type.equals("不限")) {
			textProjectType.setText(type);
		} else if ("不限".equals(type)) {
			textProjectType.setText("类型");
		}
		adapter.clear();
		adapter.notifyDataSetChanged();
		final int clears = adapter.clears;
		new Thread() {
			public void run() {
				try {
					// 休眠1秒钟
					sleep(1000);
					// 发消息，显示加载框
					Message msg = handler.obtainMessage();
					msg.arg1 = 7;
					msg.sendToTarget();
					runGetProjectLoading("0", adapter.pagesize + "", clears);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * A time of 0 gives an empty label. The only caller passes the current time.
	 */
	private String formatDateTime(long time) {
		if (0 == time) {
			return "";
		}

		return mDateFormat.format(new Date(time));
	}

	/**
	 * 处理项目列表、广告图片的加载结果和加载框
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// arg1 codes: 1 is the first page plus ad pictures, 5 is the next page from pulling
			// up, 6 is a filter reload shown with the loading dialog, 7 shows that dialog. Cases
			// 1, 5 and 6 all append the page their own loader handed on in msg.obj, so they rely on
			// the caller having cleared the list when a new first page was wanted. A page whose
			// msg.arg2 is not the adapter's clear count was sent before the list was last emptied,
			// and is not added.
			String strList = (String) msg.obj;
			switch (msg.arg1) {
			case 1:
				mPullScrollView.onPullDownRefreshComplete();
				setLastUpdateTime();
				// A null or empty result leaves the list untouched, but the pull is still
				// completed and the timestamp updated.
				if (msg.arg2 == adapter.clears && strList != null && strList.length() > 0) {
					try {
						List<JSONObject> listPro = JSONHelper
								.JSONArray(strList);
						adapter.addAll(listPro);

						adapter.notifyDataSetChanged();

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				// Stays enabled for the rest of the tab's life once a first load has answered.
				mPullScrollView.setScrollLoadEnabled(true);
				// The same worker wrote strAdvPic before sending this message, so it holds that
				// fetch's ad JSON. If parsing fails, the pager keeps whatever adapter it had.
				if (strAdvPic != null && strAdvPic.length() > 0) {
					try {
						JSONArray res = new JSONArray(strAdvPic);
						advPicAdapter.setResImage(res);
						viewPager.setAdapter(advPicAdapter);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				// Cleared even when the fetch returned nothing, so changeCurrent never repeats the
				// first load; a pull-down is then the only reload path.
				needFirstLoad = false;

				// Scrolls to y=10 again, because new list content may have changed the scroll
				// position.
				Runnable scrollViewRunable = new Runnable() {
					public void run() {

						mScrollView.scrollTo(0, 10);
					}
				};

				handler.post(scrollViewRunable);
				break;
			case 5:
				mPullScrollView.onPullUpRefreshComplete();
				setLastUpdateTime();
				if (msg.arg2 == adapter.clears && strList != null && strList.length() > 0) {
					try {
						List<JSONObject> listPro = JSONHelper
								.JSONArray(strList);
						adapter.addAll(listPro);

						adapter.notifyDataSetChanged();

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				break;
			// Unlike cases 1 and 5, this does not complete a pull gesture; it only closes the
			// loading dialog.
			case 6:
				if (loading.isShowing()) {
					loading.dismiss();
				}

				setLastUpdateTime();
				if (msg.arg2 == adapter.clears && strList != null && strList.length() > 0) {
					try {
						List<JSONObject> listPro = JSONHelper
								.JSONArray(strList);
						adapter.addAll(listPro);

						adapter.notifyDataSetChanged();

					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
				break;

			case 7:

				if (!loading.isShowing()) {
					loading.show();
				}

				break;
			default:
				break;
			}
		}

	};

	// 获取首页项目列表和广告图片
	public void runGetAdvPic() {

		// The list is cleared before clears is captured, so this fetch's page matches the current
		// value, while pages from earlier fetches do not.
		adapter.clear();
		adapter.notifyDataSetChanged();
		final int clears = adapter.clears;
		new Thread() {
			public void run() {
				// A null, empty or literal "null" id is sent as "0"; every fetcher here applies
				// the same rule.
				String uid = activity.getUser().getId();
				if (uid == null || uid.equals("") || uid.equals("null")) {
					uid = "0";
				}
				// City comes from the label unless it still shows the "城市" placeholder. Otherwise
				// the fallbacks, in order, are the activity map's "preCity" entry, the user's
				// city, and finally "上海".
				String city;
				if (!selectCity.getText().toString().equals("城市")) {
					city = selectCity.getText().toString();
				} else if (activity.getMap().get("preCity") != null
						&& !activity.getMap().get("preCity").equals("")) {

					city = activity.getMap().get("preCity").toString();
				} else {
					city = activity.getUser().getCity();
					if (city == null || city.equals("null") || city.equals("")) {
						city = "上海";
					}
				}
				String projectOrder = "";
				if (!textOrder.getText().toString().equals("排序")) {
					projectOrder = textOrder.getText().toString();
				}

				String projectType = "";
				if (!textProjectType.getText().toString().equals("类型")) {
					projectType = textProjectType.getText().toString();
				}

				String district = "";
				if (!textDistrict.getText().toString().equals("区域")) {
					district = textDistrict.getText().toString();
				}
				// Always asks for the first page (index "0") at the adapter's page size, whatever
				// was shown before.
				String strList = dao.getProject(uid, city, district, projectType,
						projectOrder, "0", adapter.pagesize + "");
				// Both results are ready before one message is sent, so case 1 fills the list and
				// the ad pager together.
				strAdvPic = dao.getAdvPic(uid, city);

				Message msg = handler.obtainMessage();
				msg.obj = strList;
				msg.arg1 = 1;
				msg.arg2 = clears;
				msg.sendToTarget();

			}
		}.start();
	}

	// 获取区域
	public void runGetDistrict() {
		// Resolves the city the same way as runGetAdvPic. When the label still shows the
		// placeholder, the resolved city is written into it on the main thread, so later calls to
		// runGetProject and runGetProjectLoading send a real city.
		new Thread() {
			public void run() {

				String uid = activity.getUser().getId();
				if (uid == null || uid.equals("") || uid.equals("null")) {
					uid = "0";
				}
				String city = selectCity.getText().toString();
				if (city.equals("城市")) {
					if (activity.getMap().get("preCity") != null
							&& !activity.getMap().get("preCity").equals("")) {

						city = activity.getMap().get("preCity").toString();
					} else {
						city = activity.getUser().getCity();
						if (city == null || city.equals("null")
								|| city.equals("")) {
							city = "上海";
						}
					}
					final String located = city;
					activity.runOnUiThread(new Runnable() {
						public void run() {
							selectCity.setText(located);
						}
					});
				}

				// Only stored. The district picker reads it when opened.
				strDistrict = dao.getDistrict(uid, city);

			}
		}.start();
	}

	// 获取项目类型
	public void runProjectType() {
		new Thread() {
			public void run() {
				String uid = activity.getUser().getId();
				if (uid == null || uid.equals("") || uid.equals("null")) {
					uid = "0";
				}
				strProjectType = dao.getProjectType(uid);

			}
		}.start();
	}

	// 获取项目排序
	public void runGetOrderBy() {
		new Thread() {
			public void run() {
				String uid = activity.getUser().getId();
				if (uid == null || uid.equals("") || uid.equals("null")) {
					uid = "0";
				}
				strProjectOrder = dao.getOrderBy(uid);
			}
		}.start();
	}

	/**
	 * Unlike runGetAdvPic, this sends an empty city while the label shows the placeholder, with no
	 * preCity or user-city fallback. Only index "0" clears the list; any other index appends.
	 */
	public void runGetProject(final String index, final String pageSize) {
		if (index.equals("0")) {
			adapter.clear();
			adapter.notifyDataSetChanged();
		}
		// Captured after the optional clear, so an append request carries the current value and is
		// accepted unless the list is emptied in the meantime.
		final int clears = adapter.clears;

		new Thread() {
			public void run() {
				String uid = activity.getUser().getId();
				if (uid == null || uid.equals("") || uid.equals("null")) {
					uid = "0";
				}
				String projectOrder = "";
				if (!textOrder.getText().toString().equals("排序")) {
					projectOrder = textOrder.getText().toString();
				}
				String city = "";
				if (!selectCity.getText().toString().equals("城市")) {
					city = selectCity.getText().toString();
				}
				String projectType = "";
				if (!textProjectType.getText().toString().equals("类型")) {
					projectType = textProjectType.getText().toString();
				}

				String district = "";
				if (!textDistrict.getText().toString().equals("区域")) {
					district = textDistrict.getText().toString();
				}
				String strList = dao.getProject(uid, city, district, projectType,
						projectOrder, index, pageSize);

				Message msg = handler.obtainMessage();
				msg.obj = strList;
				msg.arg1 = 5;
				msg.arg2 = clears;
				msg.sendToTarget();
			}
		}.start();
	}

	/**
	 * clears comes from the filter reload threads, which read it right after clearing. It is not
	 * read here, so a clear made during the one-second wait makes this page stale.
	 */
	public void runGetProjectLoading(final String index, final String pageSize, final int clears) {
		// Offline, no request is made: the loading dialog is dismissed and a toast is shown.
		if (activity.isNetworkConnected()) {
			new Thread() {
				public void run() {
					String uid = activity.getUser().getId();
					if (uid == null || uid.equals("") || uid.equals("null")) {
						uid = "0";
					}
					String projectOrder = "";
					if (!textOrder.getText().toString().equals("排序")) {
						projectOrder = textOrder.getText().toString();
					}
					String city = "";
					if (!selectCity.getText().toString().equals("城市")) {
						city = selectCity.getText().toString();
					}
					String projectType = "";
					if (!textProjectType.getText().toString().equals("类型")) {
						projectType = textProjectType.getText().toString();
					}

					String district = "";
					if (!textDistrict.getText().toString().equals("区域")) {
						district = textDistrict.getText().toString();
					}
					String strList = dao.getProject(uid, city, district, projectType,
							projectOrder, index, pageSize);
					Message msg = handler.obtainMessage();
					msg.obj = strList;
					msg.arg1 = 6;
					msg.arg2 = clears;
					msg.sendToTarget();
				}
			}.start();
		} else {
			// Called from the filter reload threads, so the dialog and the toast are handed to the
			// main thread.
			activity.runOnUiThread(new Runnable() {
				public void run() {
					loading.dismiss();
					Toast.makeText(
							activity,
							activity.getResources().getString(
									R.string.pull_to_refresh_network_error),
							Toast.LENGTH_SHORT).show();
				}
			});

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.relCity:
			Intent intent = new Intent();
			intent.setClass(activity, CityListActivity.class);
			activity.startActivityForResult(intent,
					MainActivity.CITY_SELECT_HOME);
			activity.overridePendingTransition(R.anim.in_from_bottom,
					R.anim.no_anim);
			break;
		// The new-message flag is reset locally and on the server before the login check, so the
		// icon goes back to h_msg even when the user is sent to LoginActivity.
		case R.id.relMsg:
			runClearMsg();
			SharedPreferencesUtil.saveValue(activity, "hasnewmsg", "false");
			updateImgMsg();
			if (!activity.isLoggedIn()) {
				Intent loginIntent = new Intent();
				loginIntent.setClass(activity, LoginActivity.class);
				activity.startActivityForResult(loginIntent,
						MainActivity.LOGIN_SELF);
			} else {
				Intent messageIntent = new Intent();
				messageIntent.setClass(activity, MessageActivity.class);
				activity.startActivityForResult(messageIntent, MainActivity.MESSAGE);
			}

			break;
		// Each picker gets the raw option string fetched earlier and its own request code, which
		// lets MainActivity tell the three ConditionActivity results apart.
		case R.id.relDistrict:
			Intent districtIntent = new Intent();
			districtIntent.setClass(activity, ConditionActivity.class);
			districtIntent.putExtra("title", "区域");
			districtIntent.putExtra("data", strDistrict);
			activity.startActivityForResult(districtIntent,
					MainActivity.REGION_SELECT_HOME);
			activity.overridePendingTransition(R.anim.in_from_bottom,
					R.anim.no_anim);
			break;
		case R.id.relProjectType:
			Intent typeIntent = new Intent();
			typeIntent.setClass(activity, ConditionActivity.class);
			typeIntent.putExtra("title", "类型");
			typeIntent.putExtra("data", strProjectType);
			activity.startActivityForResult(typeIntent,
					MainActivity.TYPE_SELECT_HOME);
			activity.overridePendingTransition(R.anim.in_from_bottom,
					R.anim.no_anim);
			break;
		case R.id.relOrder:
			Intent orderIntent = new Intent();
			orderIntent.setClass(activity, ConditionActivity.class);
			orderIntent.putExtra("title", "排序");
			orderIntent.putExtra("data", strProjectOrder);
			activity.startActivityForResult(orderIntent,
					MainActivity.ORDER_SELECT_HOME);
			activity.overridePendingTransition(R.anim.in_from_bottom,
					R.anim.no_anim);
			break;
		default:
			break;
		}

	}

	/**
	 * Nothing happens offline. Otherwise the server-side clear runs on its own thread and its
	 * result is ignored, while the caller resets the local flag either way.
	 */
	public void runClearMsg() {
		if (activity.isNetworkConnected()) {
			new Thread() {
				public void run() {
					MessageDAO dao = new MessageDAO();
					dao.clearnewmsg(activity.getUser().getId());
				}
			}.start();
		}
	}
}
