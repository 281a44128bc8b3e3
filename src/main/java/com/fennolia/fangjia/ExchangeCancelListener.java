/*
 * Only dismisses the dialog; no exchange is sent and nothing else changes.
 */
package com.fennolia.fangjia;

import android.content.DialogInterface;

/** The exchange dialog's cancel button: closes it. */
class ExchangeCancelListener implements DialogInterface.OnClickListener {

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
