/*
 * Reacts to a detected shake by playing the animation and the sound and vibration effect, then
 * requesting a draw. The shake is ignored while any of the activity's four dialogs is open.
 */
package com.fennolia.fangjia;

import android.app.Dialog;

import com.fennolia.fangjia.util.ShakeDetector;

/** A shake, unless a dialog is open: the animation, the sound and vibration, and a draw. */
class YaoYiYaoShakeListener implements ShakeDetector.OnShakeListener {

	private YaoYiYaoActivity activity;

	YaoYiYaoShakeListener(YaoYiYaoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onShake() {
		// Without this guard, shaking while a rule or result dialog is up would start another draw
		// behind it.
		if (showing(activity.ruleDialog) || showing(activity.failDialog) || showing(activity.successDialog)
				|| showing(activity.numberDialog)) {
			return;
		}
		activity.playShakeAnimation();
		activity.playShakeEffect();
		activity.requestDraw();
	}

	private static boolean showing(Dialog dialog) {
		// A dialog that has not been created yet counts as closed.
		return dialog != null && dialog.isShowing();
	}
}
