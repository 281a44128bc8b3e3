/*
 * Clears the user, saved copy included, before starting LoginActivity. It then finishes
 * HomeActivity so back does not return to the signed-out home.
 */
package com.fennolia.fangjia;

import android.content.DialogInterface;
import android.content.Intent;

/** "重新登录" after the account logged in elsewhere: signed out here, to the log-in screen. */
class HomeReloginListener implements DialogInterface.OnClickListener {

	private final HomeActivity activity;

	HomeReloginListener(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.setUser(null);
		activity.startActivity(new Intent(activity, LoginActivity.class));
		activity.finish();
	}
}
