/*
 * Hides the activity's resend layout and shows its bottom bar again when the keyboard hides;
 * showing the keyboard changes nothing.
 */
package com.fennolia.fangjia;

import android.view.View;

import com.fennolia.fangjia.view.OnSoftKeyboardListener;

/** Closes the comment box, bringing the bottom bar back, when the user hides the keyboard. */
class SoftKeyboardListener implements OnSoftKeyboardListener {

	private final CrowdFundingDetialActivity activity;

	SoftKeyboardListener(CrowdFundingDetialActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onShown() {
	}

	@Override
	public void onHidden() {
		// Writes straight to the activity's fields, so both views must exist before the keyboard
		// can first be hidden.
		activity.resendLayout.setVisibility(View.GONE);
		activity.bottomBar.setVisibility(View.VISIBLE);
	}
}
