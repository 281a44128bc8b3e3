/*
 * Watches the score shop page's load progress through the activity's loading dialog.
 */
package com.fennolia.fangjia;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/** Closes the score shop's loading dialog once the page has loaded. */
class ScoreShopChromeClient extends WebChromeClient {

	private ScoreShopActivity activity;

	ScoreShopChromeClient(ScoreShopActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		// Progress reaches 100 for every page load, including later link loads. The isShowing
		// check skips a dialog that is already closed.
		if (newProgress == 100 && activity.loading.isShowing()) {
			activity.loading.dismiss();
		}
	}
}
