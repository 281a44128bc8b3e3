/*
 * Shows the points shop as a web page. The WebView loads the server's points page for the current
 * user, or for userid 0 when nobody is logged in, and a chrome client built with this activity is
 * attached to the page.
 */
package com.fennolia.fangjia;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.fennolia.fangjia.global.AppConfig;

public class ScoreShopActivity extends BaseActivity {
	private WebView webView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_score_shop);
		pageName="积分商城";
		TitleBarHelper.setOnClick(R.id.imageBack);
		TitleBarHelper.setText(R.id.tv_title, "积分商城");
		webView = (WebView) findViewById(R.id.webView);
		webView.getSettings().setJavaScriptEnabled(true);
		if (isLoggedIn()) {
			// For a logged-in user with id 5 this loads BASE_URL + "MyInfo/MyPoints?userid=5".
			webView.loadUrl(AppConfig.BASE_URL+"MyInfo/MyPoints?userid=" + getUser().getId());
		} else {
			webView.loadUrl(AppConfig.BASE_URL+"MyInfo/MyPoints?userid=0");
		}
		webView.setWebChromeClient(new ScoreShopChromeClient(ScoreShopActivity.this));
		webView.setWebViewClient(new ScoreShopWebViewClient());
		// The dialog is shown after the load is queued, without the isShowing check used on other
		// screens. Nothing in this class dismisses it.
		loading.show();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageBack:
			finish();
			break;
		}
	}
}
