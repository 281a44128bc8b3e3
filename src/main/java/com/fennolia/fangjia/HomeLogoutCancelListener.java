/*
 * setUser(null) also removes the saved user from preferences, so the next start opens as a guest.
 */
package com.fennolia.fangjia;

import android.content.DialogInterface;

/** "取消" after the account logged in elsewhere: signed out here, and the app closes. */
class HomeLogoutCancelListener implements DialogInterface.OnClickListener {

	private final HomeActivity activity;

	HomeLogoutCancelListener(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.setUser(null);
		activity.finish();
	}
}
