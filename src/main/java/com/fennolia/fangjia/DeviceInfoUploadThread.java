/*
 * Reads the uid and key in the constructor on the creating thread, so run only performs the
 * network call on the new thread.
 */
package com.fennolia.fangjia;

import com.fennolia.fangjia.service.UserService;

/** Sends the device key HomeActivity computed, with the user's id ("" for a guest), to the server. */
class DeviceInfoUploadThread extends Thread {

	private final String uid;
	private final String deviceKey;

	DeviceInfoUploadThread(HomeActivity activity) {
		uid = activity.isLoggedIn() ? activity.getUser().getId() : "";
		deviceKey = activity.deviceKey;
	}

	@Override
	public void run() {
		new UserService().uploadDevice(uid, deviceKey);
	}
}
