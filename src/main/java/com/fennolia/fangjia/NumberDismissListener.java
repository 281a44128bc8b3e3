/*
 * Runs however the dialog it is attached to is dismissed. It stops the activity's shakeDetector
 * and shows the used-up text in shakeText.
 */
package com.fennolia.fangjia;

import android.content.DialogInterface;

/** After the no-draws-left dialog closes, stops listening for shakes for today. */
class NumberDismissListener implements DialogInterface.OnDismissListener {

	private YaoYiYaoActivity activity;

	NumberDismissListener(YaoYiYaoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		activity.shakeDetector.stop();
		activity.shakeText.setText("今天的机会已用完，明天再来吧");
	}
}
