/*
 * Adds nothing to ShareListener, so its three toasts are shown on the financing detail page.
 */
package com.fennolia.fangjia;

/** Tells the user how the share of the financing project went. */
class MoneyManageShareListener extends ShareListener {

	MoneyManageShareListener(MoneyManageDetialActivity activity) {
		super(activity);
	}
}
