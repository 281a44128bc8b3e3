/*
 * Adds nothing to WebViewClient; the activity argument is not kept.
 */
package com.fennolia.fangjia;

import android.webkit.WebViewClient;

/** Keeps the links of the crowdfunding page inside its WebView. */
class DetailWebViewClient extends WebViewClient {

	DetailWebViewClient(CrowdFundingDetialActivity activity) {
	}
}
