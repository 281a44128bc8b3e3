/*
 * No method is overridden, so WebChromeClient's default handling applies throughout.
 */
package com.fennolia.fangjia;

import android.webkit.WebChromeClient;

/** Lets the financing page's JavaScript dialogs show. */
class MoneyWebChromeClient extends WebChromeClient {

	MoneyWebChromeClient(MoneyManageDetialActivity activity) {
	}
}
