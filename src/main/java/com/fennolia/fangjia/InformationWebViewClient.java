/*
 * Adds nothing to WebViewClient; the article activity argument is not kept.
 */
package com.fennolia.fangjia;

import android.webkit.WebViewClient;

/** Keeps the links of the article page inside its WebView. */
class InformationWebViewClient extends WebViewClient {

	InformationWebViewClient(InformationDetailActivity activity) {
	}
}
