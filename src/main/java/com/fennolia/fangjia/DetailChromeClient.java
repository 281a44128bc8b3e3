/*
 * Adds nothing to WebChromeClient; the activity argument is not kept.
 */
package com.fennolia.fangjia;

import android.webkit.WebChromeClient;

/** Lets the crowdfunding page's JavaScript dialogs show. */
class DetailChromeClient extends WebChromeClient {

	DetailChromeClient(CrowdFundingDetialActivity activity) {
	}
}
