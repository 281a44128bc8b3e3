/*
 * Only dismisses the dialog; the settings activity passed in is not kept, and the user stays
 * logged in.
 */
package com.fennolia.fangjia;

import android.content.DialogInterface;

/** "取消" in the log-out dialog: closes it. */
class LogoutCancelListener implements DialogInterface.OnClickListener {

	LogoutCancelListener(SetActivity activity) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
