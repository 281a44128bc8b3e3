/*
 * Only calls activity.signUp and does not touch the dialog; ActionDetailHandler later shows the
 * sign-up outcome.
 */
package com.fennolia.fangjia;

import android.content.DialogInterface;

/** "确定" in the sign-up dialog: signs up. */
class ConfirmRegisterListener implements DialogInterface.OnClickListener {

	private final ActionDetailActivity activity;

	ConfirmRegisterListener(ActionDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.signUp();
	}
}
