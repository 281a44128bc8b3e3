/*
 * Hosts the app's five bottom tabs and keeps them in step with the radio buttons, location fixes
 * and push broadcasts. Tabs are added in a fixed order: project, learning, grabCustomer, customer
 * and self, at indexes 0 to 4. Every switch on getCurrentTab relies on that order. Each tab's
 * behaviour lives in its own Tab object built in onCreate, and this class only routes events to
 * the current one. It also starts the location client, registers two permission-guarded receivers
 * and starts a background service, stopping the first two in onDestroy.
 */
package com.fennolia.fangjia;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.fennolia.fangjia.dao.TabHomeDAO;
import com.fennolia.fangjia.update.UpdateManager;
import com.fennolia.fangjia.util.JSONHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity {

	private TabHost mTabHost;
	/**
	 * Request codes for startActivityForResult; onActivityResult routes each result by these
	 * values.
	 */
	public static final int CITY_SELECT_HOME = 0;
	public static final int REGION_SELECT_HOME = 1;
	public static final int TYPE_SELECT_HOME = 2;
	public static final int ORDER_SELECT_HOME = 3;
	public static final int LOGIN_SELF = 4;
	public static final int SELF_SET = 5;
	public static final int MESSAGE = 6;
	public RadioGroup radioGroupBottomMenu;
	private RadioButton radioProject, radioLearning, radioGrabCustomer, radioSelf, radioCustomer;
	private TabHome home;
	private TabSelf self;
	private TabQiangke qiangKe;
	private TabGendan gendan;
	private TabLearning learning;

	private WebView webLearning;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		mTabHost = (TabHost) findViewById(R.id.tabhost);
		mTabHost.setup();

		// The order of addTab fixes the indexes used by onResume, onActivityResult and the
		// receivers, so adding or reordering a tab means updating those switches.
		TabHost.TabSpec tabSpec1 = mTabHost.newTabSpec("project");
		tabSpec1.setContent(R.id.tabProject);
		tabSpec1.setIndicator("project");
		mTabHost.addTab(tabSpec1);

		TabHost.TabSpec tabSpec2 = mTabHost.newTabSpec("learning");
		tabSpec2.setContent(R.id.tabLearning);
		tabSpec2.setIndicator("learning");
		mTabHost.addTab(tabSpec2);

		TabHost.TabSpec tabSpec3 = mTabHost.newTabSpec("grabCustomer");
		tabSpec3.setContent(R.id.tabGrabCustomer);
		tabSpec3.setIndicator("grabCustomer");
		mTabHost.addTab(tabSpec3);

		TabHost.TabSpec tabSpec4 = mTabHost.newTabSpec("customer");
		tabSpec4.setContent(R.id.tabCustomer);
		tabSpec4.setIndicator("customer");
		mTabHost.addTab(tabSpec4);

		TabHost.TabSpec tabSpec5 = mTabHost.newTabSpec("self");
		tabSpec5.setContent(R.id.tabSelf);
		tabSpec5.setIndicator("self");
		mTabHost.addTab(tabSpec5);

		radioGroupBottomMenu = (RadioGroup) findViewById(R.id.radioGroupBottomMenu);
		radioProject = (RadioButton) findViewById(R.id.radioProject);
		radioLearning = (RadioButton) findViewById(R.id.radioLearning);
		radioGrabCustomer = (RadioButton) findViewById(R.id.radioGrabCustomer);
		radioSelf = (RadioButton) findViewById(R.id.radioSelf);
		radioCustomer = (RadioButton) findViewById(R.id.radioCustomer);

		// Checking a radio button is what switches tabs, through changeRadio.
		radioGroupBottomMenu.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				changeRadio(checkedId);
			}
		});

		// Runs before any radio change, so the icons have their final size from the start.
		changeTabIconSize();

		home = new TabHome(findViewById(R.id.tabProject), this);
		// Only the home tab is activated here, matching the first tab the TabHost shows.
		home.changeCurrent();

		self = new TabSelf(findViewById(R.id.tabSelf), this);

		qiangKe = new TabQiangke(findViewById(R.id.tabGrabCustomer), this);

		gendan = new TabGendan(findViewById(R.id.tabCustomer), this);

		learning = new TabLearning(findViewById(R.id.tabLearning), this);


		// Comes after the tab objects exist, because the location callback may call home.setCity.
		initLocation();

		registerReceiver();

		Intent serviceIntent = new Intent();
		serviceIntent.setAction("com.fennolia.fangjia.global.YouFangService");
		serviceIntent.setPackage(this.getPackageName());
		// The intent is kept on app so onResume can tell whether the service was already started.
		app.setServiceIntent(serviceIntent);
		this.startService(serviceIntent);

		new UpdateManager(MainActivity.this);
	}

	public SysMsgReceiver sysMsgReceiver;
	public NewDemandReceiver newDemandReceiver;

	/**
	 * Both receivers require the sender to hold JPUSH_MESSAGE, so broadcasts from apps without
	 * that permission never reach them. Each must be unregistered in onDestroy.
	 */
	public void registerReceiver() {
		sysMsgReceiver = new SysMsgReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("flag");
		this.registerReceiver(sysMsgReceiver, filter, Manifest.permission.JPUSH_MESSAGE, null);

		newDemandReceiver = new NewDemandReceiver();
		IntentFilter demandFilter = new IntentFilter();
		demandFilter.addAction("demand");
		this.registerReceiver(newDemandReceiver, demandFilter, Manifest.permission.JPUSH_MESSAGE, null);
	}

	@Override
	protected void onDestroy() {
		// Stops the location client and removes both receivers registered in onCreate.
		mLocClient.stop();
		unregisterReceiver(sysMsgReceiver);
		unregisterReceiver(newDemandReceiver);
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes the message indicator of whichever tab is showing, using the index order set
		// in onCreate.
		switch (mTabHost.getCurrentTab()) {
		case 0:
			home.updateImgMsg();
			break;
		case 1:
			learning.updateImgMsg();
			break;
		case 2:
			qiangKe.updateImgMsg();
			break;
		case 3:
			gendan.updateImgMsg();
			break;
		case 4:
			self.updateImgMsg();
			break;
		}
		// Starts the service again if the app no longer holds its intent.
		if (getApp().getServiceIntent() == null) {
			Intent serviceIntent = new Intent();
			serviceIntent.setAction("com.fennolia.fangjia.global.YouFangService");
			serviceIntent.setPackage(this.getPackageName());
			app.setServiceIntent(serviceIntent);
			this.startService(serviceIntent);
		}
	}

	private LocationClient mLocClient;

	// 百度定位
	public void initLocation() {
		// Each fix is stored under Y for latitude and X for longitude, plus locCity and
		// locAddress, and is then sent to the server.
		mLocClient = new LocationClient(getApplicationContext());
		mLocClient.registerLocationListener(new BDLocationListener() {
			public void onReceiveLocation(final BDLocation location) {
				if (location != null) {
					mapPut("Y", location.getLatitude() + "");
					mapPut("X", location.getLongitude() + "");
					// indexOf > 0 needs the suffix 市 to be present and not first; for example 上海市
					// becomes 上海 for locCity.
					if (location.getCity() != null && location.getCity().indexOf("市") > 0) {
						mapPut("locCity", location.getCity().replace("市", ""));
						String curCity = viewUtil.getTextViewText(R.id.textCity);
						// The home city changes only when the label already holds a city rather
						// than the 城市 placeholder, and that city differs from the located one.
						if (!curCity.equals("城市") && !curCity.equals(location.getCity().replace("市", ""))) {
							home.setCity(location.getCity().replace("市", ""));
						}
					}
					mapPut("locAddress", location.getAddrStr());
					// The address is also saved to shared preferences, so it outlasts this
					// activity.
					com.fennolia.fangjia.util.SharedPreferencesUtil.saveValue(MainActivity.this, "locAddress", location.getAddrStr());
					// 上传位置
					new Thread() {
						// A new thread per fix uploads the position; the call's result is ignored.
						public void run() {
							TabHomeDAO homeDAO = new TabHomeDAO();
							homeDAO.uplocation(getUser().getId(), location.getLongitude() + "", location.getLatitude() + "");
						};
					}.start();
				}
			}
		});
		LocationClientOption option = new LocationClientOption();
		// High accuracy, bd09ll coordinates and an address lookup are requested; the address is
		// what fills locCity and locAddress.
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
		option.setCoorType("bd09ll");
		option.setIsNeedAddress(true);
		option.setNeedDeviceDirect(true);
		mLocClient.setLocOption(option);
		mLocClient.start();
	}

	/**
	 * Sizes the top icon (index 1 of getCompoundDrawables) of four tab buttons to 48 px, or to 30
	 * px on screens narrower than 500 px. setCompoundDrawables keeps these bounds as set, unlike
	 * the intrinsic-bounds setter used in changeRadio.
	 */
	private void changeTabIconSize() {
		int iconSize = 48;
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		if (dm.widthPixels < 500) {
			iconSize = 30;
		}

		Drawable[] drawables = radioProject.getCompoundDrawables();
		drawables[1].setBounds(0, 0, iconSize, iconSize);
		radioProject.setCompoundDrawables(null, drawables[1], null, null);

		drawables = radioLearning.getCompoundDrawables();
		drawables[1].setBounds(0, 0, iconSize, iconSize);
		radioLearning.setCompoundDrawables(null, drawables[1], null, null);

		drawables = radioSelf.getCompoundDrawables();
		drawables[1].setBounds(0, 0, iconSize, iconSize);
		radioSelf.setCompoundDrawables(null, drawables[1], null, null);

		drawables = radioCustomer.getCompoundDrawables();
		drawables[1].setBounds(0, 0, iconSize, iconSize);
		radioCustomer.setCompoundDrawables(null, drawables[1], null, null);
	}

	/**
	 * Gives each button its highlighted or normal colour and icon, switches the TabHost to the
	 * chosen tag and activates that tab's object. The intrinsic-bounds setters reset the icon
	 * size, which is why the method ends by calling changeTabIconSize. NewApi lint is suppressed
	 * for the relative-drawable setter.
	 */
	@SuppressLint("NewApi")
	public void changeRadio(int id) {
		// 案件
		if (id == R.id.radioProject) {
			radioProject.setTextColor(getResources().getColor(R.color.tab_txt_high));
			Drawable d = getResources().getDrawable(R.drawable.tab1_1);
			radioProject.setCompoundDrawablesRelativeWithIntrinsicBounds(null, d, null, null);
			mTabHost.setCurrentTabByTag("project");
			home.changeCurrent();
		} else {
			Drawable d = getResources().getDrawable(R.drawable.tab1_0);
			radioProject.setCompoundDrawablesRelativeWithIntrinsicBounds(null, d, null, null);
			radioProject.setTextColor(getResources().getColor(R.color.tab_txt));
		}

		// 学习
		if (id == R.id.radioLearning) {
			radioLearning.setTextColor(getResources().getColor(R.color.tab_txt_high));
			Drawable d = getResources().getDrawable(R.drawable.tab2_1);
			radioLearning.setCompoundDrawablesRelativeWithIntrinsicBounds(null, d, null, null);
			mTabHost.setCurrentTabByTag("learning");
			learning.changeCurrent();
		} else {
			radioLearning.setTextColor(getResources().getColor(R.color.tab_txt));
			Drawable d = getResources().getDrawable(R.drawable.tab2_0);
			radioLearning.setCompoundDrawablesRelativeWithIntrinsicBounds(null, d, null, null);
		}

		// 抢客
		if (id == R.id.radioGrabCustomer) {
			// The grab-customer button keeps the same white text and icon whether selected or not;
			// only the tab switch differs.
			radioGrabCustomer.setTextColor(getResources().getColor(android.R.color.white));
			Drawable d = getResources().getDrawable(R.drawable.tab3_0);
			radioGrabCustomer.setCompoundDrawablesRelativeWithIntrinsicBounds(null, d, null, null);
			mTabHost.setCurrentTabByTag("grabCustomer");
			qiangKe.changeCurrent();
		} else {
			radioGrabCustomer.setTextColor(getResources().getColor(android.R.color.white));
			Drawable d = getResources().getDrawable(R.drawable.tab3_0);
			radioGrabCustomer.setCompoundDrawablesRelativeWithIntrinsicBounds(null, d, null, null);
		}

		// 跟单
		if (id == R.id.radioCustomer) {
			radioCustomer.setTextColor(getResources().getColor(R.color.tab_txt_high));
			Drawable d = getResources().getDrawable(R.drawable.tab4_1);
			radioCustomer.setCompoundDrawablesRelativeWithIntrinsicBounds(null, d, null, null);
			mTabHost.setCurrentTabByTag("customer");
			gendan.changeCurrent();
		} else {
			radioCustomer.setTextColor(getResources().getColor(R.color.tab_txt));
			Drawable d = getResources().getDrawable(R.drawable.tab4_0);
			radioCustomer.setCompoundDrawablesRelativeWithIntrinsicBounds(null, d, null, null);
		}

		// 我的
		if (id == R.id.radioSelf) {
			Drawable d = getResources().getDrawable(R.drawable.tab5_1);
			radioSelf.setCompoundDrawablesRelativeWithIntrinsicBounds(null, d, null, null);
			radioSelf.setTextColor(getResources().getColor(R.color.tab_txt_high));
			mTabHost.setCurrentTabByTag("self");
			self.changeCurrent();
		} else {
			Drawable d = getResources().getDrawable(R.drawable.tab5_0);
			radioSelf.setCompoundDrawablesRelativeWithIntrinsicBounds(null, d, null, null);
			radioSelf.setTextColor(getResources().getColor(R.color.tab_txt));
		}
		// 校准放大
		changeTabIconSize();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Dispatches on the request code only; resultCode is not checked.
		switch (requestCode) {
		case CITY_SELECT_HOME:
			// The chosen city is also kept as preCity besides being applied to the home tab.
			String city = data.getStringExtra("city");
			mapPut("preCity", city);
			home.setCity(city);
			break;
		case REGION_SELECT_HOME:
			String region = data.getStringExtra("data");
			home.setRegion(region);
			break;
		case TYPE_SELECT_HOME:
			String type = data.getStringExtra("data");
			home.setTaskType(type);
			break;
		case ORDER_SELECT_HOME:
			String order = data.getStringExtra("data");
			home.setOrder(order);
			break;
		// Results from the login and settings screens both just redraw the self tab.
		case LOGIN_SELF:
		case SELF_SET:
			self.updateView();
			break;
		// After the message screen the current tab refreshes its indicator, except the self tab,
		// which runs changeCurrent.
		case MESSAGE:
			switch (mTabHost.getCurrentTab()) {
			case 0:
				home.updateImgMsg();
				break;
			case 1:
				learning.updateImgMsg();
				break;
			case 2:
				qiangKe.updateImgMsg();
				break;
			case 3:
				gendan.updateImgMsg();
				break;
			case 4:
				self.changeCurrent();
				break;
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		}
	}

	/**
	 * Any broadcast with action flag refreshes the message indicator of the tab on screen.
	 */
	public class SysMsgReceiver extends BroadcastReceiver {
		public void onReceive(Context context, Intent intent) {
			switch (mTabHost.getCurrentTab()) {
			case 0:
				home.updateImgMsg();
				break;
			case 1:
				learning.updateImgMsg();
				break;
			case 2:
				qiangKe.updateImgMsg();
				break;
			case 3:
				gendan.updateImgMsg();
				break;
			case 4:
				self.updateImgMsg();
				break;
			}
		}
	}

	public class NewDemandReceiver extends BroadcastReceiver {
		public void onReceive(Context context, Intent intent) {
			// Only acts while the grab-customer tab at index 2 is showing; broadcasts that arrive
			// on other tabs are dropped.
			switch (mTabHost.getCurrentTab()) {
			case 2:
				String data = intent.getStringExtra("data");
				// The data extra holds one demand as JSON; null or empty data is ignored, and text
				// that fails to parse is only logged.
				if (data != null && !data.equals("")) {
					try {
						JSONObject demandJson = JSONHelper.JSONTokener(data);
						qiangKe.AddQiangKe(demandJson);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				break;
			}
		}
	}
}
