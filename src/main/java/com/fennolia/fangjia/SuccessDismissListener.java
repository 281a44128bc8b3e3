/*
 * When the win dialog is dismissed, replaces the shake text with a note that the prize is now
 * under the user's prizes and is claimed with its code.
 */
package com.fennolia.fangjia;

import android.content.DialogInterface;

/** After the win dialog closes, tells where the prize went. */
class SuccessDismissListener implements DialogInterface.OnDismissListener {

	private YaoYiYaoActivity activity;

	SuccessDismissListener(YaoYiYaoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// Overwrites the activity name and chances text that YaoYiYaoHandler put here.
		activity.shakeText.setText("奖品已放入我的奖品，凭兑奖码领取");
	}
}
