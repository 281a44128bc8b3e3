/*
 * Shows a customer's detail page in a WebView and offers SMS and call buttons for that customer.
 * The page URL is built from the logged-in user's id and the "id" extra. At the same time a worker
 * thread fetches the customer's phone, name and avatar URL through TabGendanDAO, and the handler
 * stores them. The SMS and call buttons appear only once the page has fully loaded, and they use
 * whatever phone value the fetch has stored by then.
 */
package com.fennolia.fangjia;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.fennolia.fangjia.dao.TabGendanDAO;
import com.fennolia.fangjia.global.Config;
import com.fennolia.fangjia.util.JSONHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 客户详情页
 * 
 * 	获取客户的头像，电话，姓名
 * 
 */
public class CustomerDetialActivity extends BaseActivity {
	private WebView webView;
	private String id, resString;
	private TabGendanDAO dao;
	
	/**
	 * These start empty, so a button tap before the fetch succeeds opens an SMS or dial screen
	 * with no number.
	 */
	private String phone="", name="", avatarurl="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_customer_detial);
		webView = (WebView) findViewById(R.id.webView);
		webView.getSettings().setJavaScriptEnabled(true);
		id = this.getIntent().getStringExtra("id");
		webView.loadUrl(Config.webUrl + "Docu/DusdetailAndroid?userid="
		+ getUser().getId() + "&addressbookid=" + id);
		webView.setWebViewClient(new WebViewClient() {
			// 跳转时调用
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Links without an http prefix are handed to the system as ACTION_VIEW, so schemes
				// such as tel: open other apps; web links stay in this WebView.
				if (!url.startsWith("http")) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					return true;
				}
				view.loadUrl(url);
				return true;
			}
		});

		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				// At 100% progress the loading dialog closes and the two contact buttons become
				// visible.
				if (newProgress == 100) {
					loading.dismiss();
					//显示电话和短信功能按钮
					findViewById(R.id.imageMsg).setVisibility(View.VISIBLE);
					findViewById(R.id.imageTel).setVisibility(View.VISIBLE);
				}
			}
		});
		loading.show();
		viewUtil.setViewLister(R.id.imageBack);
		viewUtil.setViewLister(R.id.imageMsg);
		viewUtil.setViewLister(R.id.imageTel);
		dao = new TabGendanDAO();
		runCustomerDetail();//获取电话、名字、头像信息
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.arg1) {
			case 1:
				try {
					// The reply must contain "phone", "name" and "avatarurl"; if any is missing,
					// the fields keep their earlier values and a network error toast shows.
					JSONObject json = JSONHelper.JSONTokener(resString);
					phone = json.getString("phone");
					name = json.getString("name");
					avatarurl = json.getString("avatarurl");
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(CustomerDetialActivity.this,
							getResources().getString(R.string.pull_to_refresh_network_error),
							Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}

	};
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageBack:
			finish();
			break;
		case R.id.imageMsg: 
			Intent smsIntent = new Intent(
					Intent.ACTION_SENDTO, Uri.parse("smsto:"+phone));  
			// An empty "sms_body" opens the SMS screen with no draft text.
			smsIntent.putExtra("sms_body", "");  
			startActivity(smsIntent);
			break;
		case R.id.imageTel:
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+phone));
			startActivity(intent);
			break;
		}
	}
	
	
	// 获取客户详情
	public void runCustomerDetail() {
		// With no network, no fetch runs and phone stays "", though the page load itself was still
		// started.
		if (this.isNetworkConnected()) {
			new Thread() {
				public void run() {
					resString = dao.getCustomerDetial(getUser().getId(), id);
					Message msg = handler.obtainMessage();
					msg.arg1 = 1;
					msg.sendToTarget();
				}
			}.start();
		} else {
			Toast.makeText(
					this,
					getResources().getString(
							R.string.pull_to_refresh_network_error),
					Toast.LENGTH_SHORT).show();
		}
	}
	

}
