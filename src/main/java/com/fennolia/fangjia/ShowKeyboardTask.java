/*
 * A TimerTask run on the activity's keyboardTimer. It cancels that timer, then posts the focus and
 * keyboard request to the area field.
 */
package com.fennolia.fangjia;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

/** Gives TaxesActivity's area field the focus and the keyboard once the screen is up. */
class ShowKeyboardTask extends TimerTask {

	private final TaxesActivity activity;

	ShowKeyboardTask(TaxesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Cancelling stops the timer from running this task again if it was scheduled to repeat.
		activity.keyboardTimer.cancel();
		// run executes on the timer thread, and views may only be touched on the UI thread, so the
		// work is posted.
		activity.areaInput.post(new Runnable() {
			@Override
			public void run() {
				activity.areaInput.requestFocus();
				InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
				manager.showSoftInput(activity.areaInput, InputMethodManager.SHOW_IMPLICIT);
			}
		});
	}
}
