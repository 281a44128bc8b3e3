/*
 * Hosts five bottom tabs, each backed by one Fragment in the framelayout container, and keeps
 * currentTab (0 college, 1 money, 2 home, 3 action, 4 my) in step with the shown fragment.
 * onCreate binds views, creates the fragments, registers two broadcast receivers, starts location
 * updates and the background service, then builds a hashed device key that is uploaded. onDestroy
 * releases the receivers and location client. A back press must be repeated within five seconds to
 * reach default handling, and a logged-in user is signed in to chat unless the launch intent
 * reports a login conflict.
 */
package com.fennolia.fangjia;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.easemob.chat.EMChatManager;
import com.fennolia.fangjia.device.DeviceReporter;
import com.fennolia.fangjia.util.PrefsUtil;
import com.fennolia.fangjia.fragment.ActionFragment;
import com.fennolia.fangjia.fragment.CollegeFragment;
import com.fennolia.fangjia.fragment.HomeFragment;
import com.fennolia.fangjia.fragment.MoneyFragment;
import com.fennolia.fangjia.fragment.MyFragment;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Date;

public class HomeActivity extends BaseActivity {

	private TextView collegeLabel, moneyLabel, actionLabel, myLabel;
	private LinearLayout collegeTab, moneyTab, actionTab, myTab;

	private ImageView collegeIcon, moneyIcon, actionIcon, myIcon;
	private Button homeButton;
	/**
	 * Starts at 2 because onCreate always shows the home fragment first; onClick and both
	 * receivers branch on this value.
	 */
	private int currentTab = 2;
	/**
	 * The fragment that switchFragment last made visible; the transaction is skipped when asked to
	 * show this same one.
	 */
	private Fragment currentFragment;
	private CollegeFragment collegeFragment;
	private MoneyFragment moneyFragment;
	private MyFragment myFragment;
	HomeFragment homeFragment;
	private ActionFragment actionFragment;
	private FrameLayout frameLayout;
	String deviceKey;
	public SysMsgReceiver sysMsgReceiver;
	public NewDemandReceiver newDemandReceiver;
	/**
	 * Null until the first back press; onKeyDown reads it to time the second press.
	 */
	public Date lastBackPressTime;
	/** Started in onCreate and stopped in onDestroy. */
	private LocationClient mLocationClient;
	Handler handler = new HomeHandler(this);

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linear_college:
			// The module name is stored on every tap of this tab, even when the tab is already
			// showing.
			PrefsUtil.putString(HomeActivity.this, "MODULENAME", "学院");
			if (currentTab != 0) {
				// The selected tab gets its _a icon and a text_grey_3 label; the other three get
				// _b icons and text_grey_95 labels.
				collegeIcon
						.setBackgroundResource(R.drawable.college_a_icon);
				moneyIcon
						.setBackgroundResource(R.drawable.money_b_icon);
				actionIcon
						.setBackgroundResource(R.drawable.active_b_icon);
				myIcon
						.setBackgroundResource(R.drawable.my_b_icon);
				collegeLabel.setTextColor(getResources().getColor(
						R.color.text_grey_3));
				moneyLabel.setTextColor(getResources().getColor(
						R.color.text_grey_95));
				actionLabel.setTextColor(getResources().getColor(
						R.color.text_grey_95));
				myLabel.setTextColor(getResources().getColor(
						R.color.text_grey_95));
				// getCurrentFragment still reads the old currentTab here, so it returns the
				// fragment being left, which switchFragment hides; currentTab is updated only
				// afterwards.
				switchFragment(getCurrentFragment(), collegeFragment, "college");
				currentTab = 0;
			}
			break;
		case R.id.linear_money:
			PrefsUtil.putString(HomeActivity.this, "MODULENAME", "赚钱");
			if (currentTab != 1) {
				collegeIcon
						.setBackgroundResource(R.drawable.college_b_icon);
				moneyIcon
						.setBackgroundResource(R.drawable.money_a_icon);
				actionIcon
						.setBackgroundResource(R.drawable.active_b_icon);
				myIcon
						.setBackgroundResource(R.drawable.my_b_icon);
				collegeLabel.setTextColor(getResources().getColor(
						R.color.text_grey_95));
				moneyLabel.setTextColor(getResources().getColor(
						R.color.text_grey_3));
				actionLabel.setTextColor(getResources().getColor(
						R.color.text_grey_95));
				myLabel.setTextColor(getResources().getColor(
						R.color.text_grey_95));
				switchFragment(getCurrentFragment(), moneyFragment, "money");
				currentTab = 1;
			}
			break;
		case R.id.btn_home:
			PrefsUtil.putString(HomeActivity.this, "MODULENAME", "首页");
			if (currentTab != 2) {
				collegeIcon
						.setBackgroundResource(R.drawable.college_b_icon);
				moneyIcon
						.setBackgroundResource(R.drawable.money_b_icon);
				actionIcon
						.setBackgroundResource(R.drawable.active_b_icon);
				myIcon
						.setBackgroundResource(R.drawable.my_b_icon);
				collegeLabel.setTextColor(getResources().getColor(
						R.color.text_grey_95));
				moneyLabel.setTextColor(getResources().getColor(
						R.color.text_grey_95));
				actionLabel.setTextColor(getResources().getColor(
						R.color.text_grey_95));
				myLabel.setTextColor(getResources().getColor(
						R.color.text_grey_95));
				switchFragment(getCurrentFragment(), homeFragment, "home");
				currentTab = 2;
			}
			break;
		case R.id.linear_action:
			PrefsUtil.putString(HomeActivity.this, "MODULENAME", "活动");
			if (currentTab != 3) {
				collegeIcon
						.setBackgroundResource(R.drawable.college_b_icon);
				moneyIcon
						.setBackgroundResource(R.drawable.money_b_icon);
				actionIcon
						.setBackgroundResource(R.drawable.active_a_icon);
				myIcon
						.setBackgroundResource(R.drawable.my_b_icon);
				collegeLabel.setTextColor(getResources().getColor(
						R.color.text_grey_95));
				moneyLabel.setTextColor(getResources().getColor(
						R.color.text_grey_95));
				actionLabel.setTextColor(getResources().getColor(
						R.color.text_grey_3));
				myLabel.setTextColor(getResources().getColor(
						R.color.text_grey_95));
				switchFragment(getCurrentFragment(), actionFragment, "action");
				currentTab = 3;
			}
			break;
		case R.id.linear_my:
			// Unlike the other tabs, this one writes the module name only on an actual switch.
			if (currentTab != 4) {
				PrefsUtil.putString(HomeActivity.this, "MODULENAME", "我的");
				collegeIcon
						.setBackgroundResource(R.drawable.college_b_icon);
				moneyIcon
						.setBackgroundResource(R.drawable.money_b_icon);
				actionIcon
						.setBackgroundResource(R.drawable.active_b_icon);
				myIcon
						.setBackgroundResource(R.drawable.my_a_icon);
				collegeLabel.setTextColor(getResources().getColor(
						R.color.text_grey_95));
				moneyLabel.setTextColor(getResources().getColor(
						R.color.text_grey_95));
				actionLabel.setTextColor(getResources().getColor(
						R.color.text_grey_95));
				myLabel.setTextColor(getResources().getColor(
						R.color.text_grey_3));
				switchFragment(getCurrentFragment(), myFragment, "my");
				currentTab = 4;
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		// Home is stored as the module name at start, matching the default tab.
		PrefsUtil.putString(HomeActivity.this, "MODULENAME", "首页");
		bindViews();
		// Fresh fragment instances are made on every create; after a recreation, the branch below
		// replaces them with the ones the FragmentManager restored under their tags.
		createFragments();
		registerReceivers();
		startLocation();
		// On a first start only home is added, tagged "home"; the other tabs are added lazily by
		// switchFragment the first time each is chosen.
		if (savedInstanceState == null) {
			currentFragment = homeFragment;
			FragmentManager fm = getFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			ft.add(R.id.framelayout, homeFragment, "home").commit();
		} else {
			homeFragment = (HomeFragment) getFragmentManager()
					.findFragmentByTag("home");
			myFragment = (MyFragment) getFragmentManager()
					.findFragmentByTag("my");
			collegeFragment = (CollegeFragment) getFragmentManager()
					.findFragmentByTag("college");
			moneyFragment = (MoneyFragment) getFragmentManager()
					.findFragmentByTag("money");
			actionFragment = (ActionFragment) getFragmentManager()
					.findFragmentByTag("action");
			// Restore always shows home. This matches currentTab, which is back at its default 2
			// in the new instance. A tab never opened before the recreation has no live fragment:
			// it gets a new one, added when the tab is first chosen.
			FragmentTransaction restore = getFragmentManager().beginTransaction().show(homeFragment);
			for (Fragment live : new Fragment[] { actionFragment, moneyFragment, collegeFragment, myFragment }) {
				if (live != null) {
					restore.hide(live);
				}
			}
			restore.commit();
			myFragment = myFragment != null ? myFragment : MyFragment.newInstance(null, null);
			collegeFragment = collegeFragment != null ? collegeFragment : CollegeFragment.newInstance(null, null);
			moneyFragment = moneyFragment != null ? moneyFragment : MoneyFragment.newInstance(null, null);
			actionFragment = actionFragment != null ? actionFragment : ActionFragment.newInstance(null, null);
		}
		// The service is started by an explicit action plus this package name; onResume sends the
		// same start again whenever the app holds no service reference.
		Intent intent = new Intent();
		intent.setAction("com.fennolia.fangjia.global.YouFangService");
		intent.setPackage(getPackageName());
		ServiceIntentHelper.prepare(intent);
		startService(intent);
		new DeviceReporter(this);
		
		// Runs synchronously during onCreate and ends by starting the upload thread.
		computeDeviceKey();
		//conflict==true: the account has logged in on another device.
		if(!getIntent().getBooleanExtra("conflict", false)){
			// Chat login is tried only for a logged-in user, and only when no conflict was
			// reported.
			if(isLoggedIn()){
				loginEasemob();
			}
		}else{
			AlertDialog.Builder d = new AlertDialog.Builder(this);
			d.setMessage("你的账号在另一台设备上登录");
			d.setPositiveButton("重新登录", new HomeReloginListener(this));
			d.setNegativeButton("取消", new HomeLogoutCancelListener(this));
			d.show();
		}
	}

	private void bindViews() {
		collegeTab = (LinearLayout) findViewById(R.id.linear_college);
		collegeTab.setOnClickListener(this);
		moneyTab = (LinearLayout) findViewById(R.id.linear_money);
		moneyTab.setOnClickListener(this);
		actionTab = (LinearLayout) findViewById(R.id.linear_action);
		actionTab.setOnClickListener(this);
		myTab = (LinearLayout) findViewById(R.id.linear_my);
		myTab.setOnClickListener(this);
		collegeLabel = (TextView) findViewById(R.id.tv_college);
		moneyLabel = (TextView) findViewById(R.id.tv_money);
		actionLabel = (TextView) findViewById(R.id.tv_action);
		myLabel = (TextView) findViewById(R.id.tv_my);
		collegeIcon = (ImageView) findViewById(R.id.btn_college);
		moneyIcon = (ImageView) findViewById(R.id.btn_money);
		homeButton = (Button) findViewById(R.id.btn_home);
		actionIcon = (ImageView) findViewById(R.id.btn_action);
		myIcon = (ImageView) findViewById(R.id.btn_my);
		homeButton.setOnClickListener(this);
		frameLayout = (FrameLayout) findViewById(R.id.framelayout);
	}

	private void createFragments() {
		collegeFragment = CollegeFragment.newInstance(null, null);
		actionFragment = ActionFragment.newInstance(null, null);
		homeFragment = HomeFragment.newInstance(null, null);
		moneyFragment = MoneyFragment.newInstance(null, null);
		myFragment = MyFragment.newInstance(null, null);
	}

	/**
	 * Does nothing when to is already current. Otherwise from is hidden, and to is either added
	 * under toTag on its first visit or shown again, all in one committed transaction.
	 */
	public void switchFragment(Fragment from, Fragment to, String toTag) {
		if (currentFragment != to) {
			currentFragment = to;
			FragmentManager fm = getFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			if (!to.isAdded()) {
				ft.hide(from).add(R.id.framelayout, to, toTag).commit();
			} else {
				ft.hide(from).show(to).commit();
			}
		}
	}

	/**
	 * The listener and options are set before start, so the first fix already uses them.
	 */
	public void startLocation() {
		mLocationClient = new LocationClient(getApplicationContext());
		LocationClientOption option = null;
		mLocationClient.registerLocationListener(new HomeLocationListener(this));

		option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式：高精度
		option.setCoorType("bd09ll");// 设置返回的定位结果坐标系
		option.setIsNeedAddress(true);// 设置需要地址信息
		option.setNeedDeviceDirect(true);// 设置需要设备方向结果
		mLocationClient.setLocOption(option);
		mLocationClient.start();
	}

	/**
	 * Maps currentTab to its fragment field; the switch covers all five values this class ever
	 * assigns, so the null default is not reached from here.
	 */
	private Fragment getCurrentFragment() {
		Fragment fragment = null;
		switch (currentTab) {
		case 0:
			fragment = collegeFragment;
			break;
		case 1:
			fragment = moneyFragment;
			break;
		case 2:
			fragment = homeFragment;
			break;
		case 3:
			fragment = actionFragment;
			break;
		case 4:
			fragment = myFragment;
			break;
		}
		return fragment;
	}

	/**
	 * The two receivers listen on the plain actions "flag" and "demand"; both are unregistered in
	 * onDestroy, so each registration here is paired with that call.
	 */
	public void registerReceivers() {
		sysMsgReceiver = new SysMsgReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("flag");
		registerReceiver(sysMsgReceiver, filter);
		newDemandReceiver = new NewDemandReceiver();
		IntentFilter demandFilter = new IntentFilter();
		demandFilter.addAction("demand");
		registerReceiver(newDemandReceiver, demandFilter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Receivers registered in onCreate are released here; unregistering one that is not
		// registered throws IllegalArgumentException.
		unregisterReceivers();
		mLocationClient.stop();
	}


	@Override
	protected void onResume() {
		super.onResume();
		// The same start intent is sent again only when the application object holds no service
		// reference.
		if (getApp().getService() == null) {
			Intent intent = new Intent();
			intent.setAction("com.fennolia.fangjia.global.YouFangService");
			intent.setPackage(getPackageName());
			ServiceIntentHelper.prepare(intent);
			startService(intent);
		}
	}

	/**
	 * Each tab's fragment exposes its own refresh method, so the broadcast is routed by currentTab
	 * to the visible fragment only; hidden tabs are not refreshed.
	 */
	public class SysMsgReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			switch (currentTab) {
			case 0:
				collegeFragment.refreshMsgIcon();
				break;
			case 1:
				moneyFragment.refreshMessageIcon();
				break;
			case 2:
				homeFragment.refreshMessageIcon();
				break;
			case 3:
				actionFragment.refreshMsgIcon();
				break;
			case 4:
				myFragment.updateMessageIcon();
				break;
			}
		}
	}

	public class NewDemandReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			switch (currentTab) {
			case 0:
				break;
			case 1:
				break;
			case 2:
				break;
			case 3:
				break;
			case 4:
				break;
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed unless it is the second press within 5000 ms. For example, with presses
		// at 0 s and 3 s, the second goes to super.onKeyDown; with presses at 0 s and 7 s, the
		// second only restarts the timer and shows the toast again.
		boolean consumed = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (lastBackPressTime == null) {
				lastBackPressTime = new Date();
				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
			} else {
				Date now = new Date();
				if (now.getTime() - lastBackPressTime.getTime() > 5000l) {
					lastBackPressTime = new Date();
					Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				} else {
					consumed = super.onKeyDown(keyCode, event);
				}
			}
		} else {
			consumed = super.onKeyDown(keyCode, event);
		}
		return consumed;
	}

	public void unregisterReceivers() {
		unregisterReceiver(sysMsgReceiver);
		unregisterReceiver(newDemandReceiver);
	}

	public void computeDeviceKey() {
		WifiManager wm = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		String m_szWLANMAC = wm.getConnectionInfo().getMacAddress();
		String m_szAndroidID = Settings.Secure.getString(this.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		// Each term appends one digit, the field's length modulo 10; a 12-character BOARD, for
		// example, adds "2". The result is "35" followed by 13 digits.
		String m_szDevIDShort = "35"
				+ (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10)
				+ (Build.CPU_ABI.length() % 10) + (Build.DEVICE.length() % 10)
				+ (Build.DISPLAY.length() % 10) + (Build.HOST.length() % 10)
				+ (Build.ID.length() % 10) + (Build.MANUFACTURER.length() % 10)
				+ (Build.MODEL.length() % 10) + (Build.PRODUCT.length() % 10)
				+ (Build.TAGS.length() % 10) + (Build.TYPE.length() % 10)
				+ (Build.USER.length() % 10);
		TelephonyManager tm = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);
		String m_szImei = tm.getDeviceId();
		// The pieces are concatenated in fixed order: Wi-Fi MAC, ANDROID_ID, IMEI, then the build
		// string, and each is skipped when null.
		deviceKey = "";
		if (m_szWLANMAC != null) {
			deviceKey += m_szWLANMAC;
		}
		if (m_szAndroidID != null) {
			deviceKey += m_szAndroidID;
		}
		if (m_szImei != null) {
			deviceKey += m_szImei;
		}
		if (m_szDevIDShort != null) {
			deviceKey += m_szDevIDShort;
		}
		MessageDigest mDigest = null;
		try {
			mDigest = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		mDigest.update(deviceKey.getBytes(), 0, deviceKey.length());
		// MD5 always yields 16 bytes, so the key ends up as 32 hex characters.
		byte[] bytes = mDigest.digest();
		// MD5 digest as upper-case hex
		String hex = new String();
		int v;
		for (int i = 0; i < bytes.length; i++) {
			// Masking turns the signed byte into 0..255, so -1 becomes 255 ("ff"). Values up to 15
			// get a leading zero, so 10 becomes "0a", and every byte contributes two characters.
			v = bytes[i] & 0xFF;
			if (v <= 15) {
				hex += "0";
			}
			hex += Integer.toHexString(v);
		}
		deviceKey = hex.toUpperCase();
		// Starts only after deviceKey holds the final upper-case hex.
		uploadDeviceInfo();
	}

	public void uploadDeviceInfo() {
		// Runs on its own thread, constructed with this activity.
		new DeviceInfoUploadThread(this).start();
	}

	public void loginEasemob() {
		if(isNetworkConnected()){
	        // The chat login name is the user id with "_1" appended, so id 42 gives "42_1";
	        // without network a toast is shown and no login is attempted.
	        EMChatManager.getInstance().login(getUser().getId()+"_1", "CHAT_PASSWORD_PLACEHOLDER", new EasemobLoginListener(this));
		}else{
			Toast.makeText(getApplicationContext(),  getResources().getString(R.string.pull_to_refresh_network_error), Toast.LENGTH_SHORT).show();
		}
	}

}
