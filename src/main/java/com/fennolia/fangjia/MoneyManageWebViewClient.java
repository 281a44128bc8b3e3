/*
 * No method is overridden, so all behaviour comes from WebViewClient's defaults.
 */
package com.fennolia.fangjia;

import android.webkit.WebViewClient;

/** Keeps the links of the financing page inside its WebView. */
class MoneyManageWebViewClient extends WebViewClient {

	MoneyManageWebViewClient(MoneyManageDetialActivity activity) {
	}
}
