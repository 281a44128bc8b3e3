/*
 * Loads every requested URL in the same WebView and returns true, so no other app is asked to open
 * it.
 */
package com.fennolia.fangjia;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/** Keeps the score shop's links (the goods' pages) inside its WebView. */
class ScoreShopWebViewClient extends WebViewClient {

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}
}
