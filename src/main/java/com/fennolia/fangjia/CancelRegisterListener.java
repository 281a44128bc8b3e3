/*
 * Only dismisses the dialog. The activity given to the constructor is not kept, so no sign-up
 * state changes.
 */
package com.fennolia.fangjia;

import android.content.DialogInterface;

/** "取消" in the sign-up dialog: closes it. */
class CancelRegisterListener implements DialogInterface.OnClickListener {

	CancelRegisterListener(ActionDetailActivity activity) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
