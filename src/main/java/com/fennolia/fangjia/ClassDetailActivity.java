/*
 * Shows a course's PDF page in a WebView and lets the user add or remove the course from their
 * favourites. On create it loads the page and asks ClassDetailDAO on a worker thread whether the
 * course is already a favourite; the answer lands in itemid and the handler sets the button text.
 * The submit button then favourites or unfavourites through more worker threads, which store the
 * raw reply in resString and post arg1 1 or 3 to the handler. needReload is returned to the caller
 * with result code 1, so a favourites list can refresh after a removal.
 */
package com.fennolia.fangjia;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.fennolia.fangjia.dao.ClassDetailDAO;
import com.fennolia.fangjia.global.Config;
import com.fennolia.fangjia.util.JSONHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 课程详情
 * 
 */
public class ClassDetailActivity extends BaseActivity {
	private WebView classDetail;
	/**
	 * Course id from the intent; it goes into the PDF URL and into every favourite request.
	 */
	private String id;
	private String teacherid;
	/**
	 * Null until the first check returns, then "0" for not favourited or the favourite record's
	 * id.
	 */
	private String itemid;
	private ClassDetailDAO dao;
	private String resString;
	/**
	 * True only after a successful removal; a later re-add sets it back to false.
	 */
	private boolean needReload;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_class_detail);
		viewUtil.setViewLister(R.id.imageBack);
		viewUtil.setViewLister(R.id.submit);
		Intent intent = getIntent();
		id = intent.getStringExtra("id");
		teacherid = intent.getStringExtra("teacherid");
		classDetail = (WebView) findViewById(R.id.webViewClassDetail);
		classDetail.getSettings().setJavaScriptEnabled(true);
		classDetail.setWebViewClient(new WebViewClient() {
			// 跳转时调用
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading every link in this same WebView keeps navigation inside the screen
				// instead of handing it to a browser.
				view.loadUrl(url);
				return true;
			}
		});
		String pdfURL = Config.webUrl+"Pdf/IndexNo?id=" + id;
		classDetail.loadUrl(pdfURL);
		classDetail.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				if (newProgress == 100) {
					// The dialog shown in onCreate is dismissed when the page reaches 100%, not
					// when the favourite check ends.
					loading.dismiss();
				}
			}
		});
		loading.show();
		dao = new ClassDetailDAO();
		needReload = false;
		runCanFavoriteCourse();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageBack:
			Intent resultIntent = new Intent(this, MyCollectionActivity.class);
			resultIntent.putExtra("needReload", needReload);
			setResult(1, resultIntent);
			finish();
			break;
		case R.id.submit:
			// Users who are not logged in are sent to LoginActivity, and no request is made.
			if (isLoggedIn()==false) { // 表明没有登录
				Intent intent = new Intent();
				intent.setClass(this, LoginActivity.class);
				startActivity(intent);
			} else if (itemid != null) {
				// Until runCanFavoriteCourse has set itemid, a tap does nothing. "0" means not
				// favourited, and any other value is the favourite record id that is used for deletion.
				if (itemid.equals("0")) { // 可以收藏
					runFavoriteCourse();
				} else { // 取消收藏
					runDelFavoriteCourse();
				}
			}
			break;
		}
	}
	/** 点击返回键执行方法
	 */
	public boolean onKeyDown(int keyCode,KeyEvent event){
		if(keyCode == KeyEvent.KEYCODE_BACK){
			
			Intent resultIntent = new Intent(this, MyCollectionActivity.class);
			resultIntent.putExtra("needReload", needReload);
			setResult(1, resultIntent);
		}
		// The result is set before super handles the key, so the caller gets needReload when the
		// back key finishes the activity.
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * 处理收藏相关请求的结果
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.arg1) {
			case 1: // 收藏课程的结果
				loading.dismiss();
				try {
					// The reply is expected to hold "success" plus "data" (the new favourite id)
					// or "message"; a parse failure shows the network error toast.
					JSONObject json = JSONHelper.JSONTokener(resString);
					boolean flag = json.getBoolean("success");
					if (flag) {
						viewUtil.setButtonText(R.id.submit, "取消收藏");
						Toast.makeText(getApplicationContext(), "收藏成功", Toast.LENGTH_SHORT)
								.show();
						// 设id 号
						itemid = json.getString("data");
						// Storing the returned id lets the next tap delete exactly this record.
						needReload = false;
					} else {
						String message = json.getString("message");
						Toast.makeText(getApplicationContext(), message,
								Toast.LENGTH_SHORT).show();
					}

				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(getApplicationContext(),
							getResources().getString(R.string.pull_to_refresh_network_error), Toast.LENGTH_SHORT).show();
				}
				break;
			case 2: // 判断该课程是否已经收藏过了，0就是没有收藏过
				// itemid was written by the worker thread just before it posted this message.
				if (itemid.equals("0")) { // 可以收藏
					viewUtil.setButtonText(R.id.submit, "收藏");
				} else { // 取消收藏
					viewUtil.setButtonText(R.id.submit, "取消收藏");
				}
				break;
			case 3:
				loading.dismiss();
				try {
					JSONObject json = JSONHelper.JSONTokener(resString);
					boolean flag = json.getBoolean("success");
					if (flag) {
						viewUtil.setButtonText(R.id.submit, "收藏");
						Toast.makeText(getApplicationContext(), "取消成功", Toast.LENGTH_SHORT)
								.show();
						// 设id 号
						itemid = "0";
						//取消收藏，需要告知"我的收藏"界面重新加载。
						needReload = true;
					} else {
						String message = json.getString("message");
						Toast.makeText(getApplicationContext(), message,
								Toast.LENGTH_SHORT).show();
					}

				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(getApplicationContext(),
							getResources().getString(R.string.pull_to_refresh_network_error), Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}

	};

	// 收藏课程 请求
	public void runFavoriteCourse() {
		if (this.isNetworkConnected()) {

			// The loading dialog acts as the in-flight guard: taps made while a request is showing
			// are ignored.
			if (!loading.isShowing()) {
				loading.show();
				new Thread() {
					public void run() {
						resString = dao.agentFavoriteCourse(getUser().getId(),
								id, teacherid);
						Message msg = handler.obtainMessage();
						msg.arg1 = 1;
						msg.sendToTarget();
					}
				}.start();
			}
		} else {
			//网络不可用时提示
			Toast.makeText(getApplicationContext(),
					getResources().getString(R.string.pull_to_refresh_network_error), Toast.LENGTH_SHORT).show();
		}
	}

	// 判断该课程是否已经收藏过了 请求
	public void runCanFavoriteCourse() {
		if (this.isNetworkConnected()) {

			// This check does not show or test the loading dialog, because onCreate has already
			// shown it for the page load.
			new Thread() {
				public void run() {
					itemid = dao.canFavorite(getUser().getId(), id);
					Message msg = handler.obtainMessage();
					msg.arg1 = 2;
					msg.sendToTarget();
				}
			}.start();
		} else {
			//网络不可用时提示
			Toast.makeText(getApplicationContext(),
					getResources().getString(R.string.pull_to_refresh_network_error), Toast.LENGTH_SHORT).show();
		}
	}

	// 删除收藏
	public void runDelFavoriteCourse() {
		if (this.isNetworkConnected()) {
			if (!loading.isShowing()) {
				loading.show();
				new Thread() {
					public void run() {
						// The delete uses the stored favourite id, not the course id.
						resString = dao.agentDelFavoriteCourse(getUser().getId(),
								itemid);
						Message msg = handler.obtainMessage();
						msg.arg1 = 3;
						msg.sendToTarget();
					}
				}.start();
			}
		} else {
			//网络不可用时提示
			Toast.makeText(getApplicationContext(),
					getResources().getString(R.string.pull_to_refresh_network_error), Toast.LENGTH_SHORT).show();
		}
	}
}
