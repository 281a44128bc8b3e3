/*
 * Returning true marks the long press as consumed, so no further long-click handling runs on that
 * view.
 */
package com.fennolia.fangjia;

import android.view.View;

/** Takes the long press on the description, so the page offers no text selection. */
class DescLongClickListener implements View.OnLongClickListener {

	DescLongClickListener(ActionDetailActivity activity) {
	}

	@Override
	public boolean onLongClick(View v) {
		return true;
	}
}
