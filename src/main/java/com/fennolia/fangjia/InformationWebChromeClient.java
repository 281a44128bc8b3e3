/*
 * Adds nothing to WebChromeClient; the article activity argument is not kept.
 */
package com.fennolia.fangjia;

import android.webkit.WebChromeClient;

/** Lets the article page's JavaScript dialogs show. */
class InformationWebChromeClient extends WebChromeClient {

	InformationWebChromeClient(InformationDetailActivity activity) {
	}
}
