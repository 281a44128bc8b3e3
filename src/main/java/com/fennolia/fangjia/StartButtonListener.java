/*
 * Click handler for the wheel that starts a spin request only while no spin is running and the
 * sector list has been filled.
 */
package com.fennolia.fangjia;

import android.view.View;

/** The wheel's start button: asks the server for a spin, unless the wheel is turning or has no sectors yet. */
class StartButtonListener implements View.OnClickListener {

	private ZhuanPanActivity activity;

	StartButtonListener(ZhuanPanActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// ZhuanPanHandler fills settings from the sector reply and clears isSpinning on a failed
		// reply or once the prize reply arrives.
		if (!activity.isSpinning && !activity.settings.isEmpty()) {
			activity.requestSpin();
		}
	}
}
