/*
 * Shows a page in a WebView: it takes the "url" extra, swaps its first seven characters for "http"
 * and loads the result, and the back arrow finishes the screen.
 */
package com.fennolia.fangjia;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

public class CommodityActivity extends BaseActivity {

	private WebView webView;
	private String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_commodity);

		pageName = "商品详情";
		TitleBarHelper.setText(R.id.tv_title, "详情");
		webView = (WebView) findViewById(R.id.webView);
		TitleBarHelper.setOnClick(R.id.imageBack);

		// The extra has to be present and at least seven characters long for the substring below.
		url = getIntent().getStringExtra("url");
		// replace the 7-character scheme prefix with http
		webView.loadUrl("http" + url.substring(7));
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
