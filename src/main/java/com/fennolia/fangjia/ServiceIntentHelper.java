/*
 * Makes a service intent explicit by turning its action into the component's class name.
 */
package com.fennolia.fangjia;

import android.content.Intent;

/** Makes the service intent explicit: its action is the service's class name, in the package set on it. */
class ServiceIntentHelper {

	/**
	 * Both the package and the action must be set before the call. The intent is changed in place
	 * and returned.
	 */
	static Intent prepare(Intent intent) {
		return intent.setClassName(intent.getPackage(), intent.getAction());
	}
}
