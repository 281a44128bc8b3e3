/*
 * Only calls SetActivity.logout; neither the dialog nor the pressed button is looked at.
 */
package com.fennolia.fangjia;

import android.content.DialogInterface;

/** "确定" in the log-out dialog: logs out. */
class LogoutConfirmListener implements DialogInterface.OnClickListener {

	private final SetActivity activity;

	LogoutConfirmListener(SetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.logout();
	}
}
