/*
 * Delegates to requestExchange on the shop detail screen. Neither the dialog nor the pressed
 * button index is used.
 */
package com.fennolia.fangjia;

import android.content.DialogInterface;

/** The exchange dialog's confirm button: sends the exchange. */
class ExchangeConfirmListener implements DialogInterface.OnClickListener {

	private ShopDetailActivity activity;

	ExchangeConfirmListener(ShopDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.requestExchange();
	}
}
