/*
 * A process-wide singleton over App, whose getUser and saveUser pass straight through to the
 * application object.
 */
package com.fennolia.fangjia.common;

import android.content.Context;

import com.fennolia.fangjia.App;
import com.fennolia.fangjia.entity.User;

/** The app's stored user, for the services, which run with no screen at hand. */
public class DataManager {

	private static DataManager instance;
	private App app;

	public static synchronized DataManager getInstance(Context context) {
		if (instance == null) {
			instance = new DataManager();
		}
		// Rebound on every call; the application context outlives any screen.
		instance.app = (App) context.getApplicationContext();
		return instance;
	}

	/** The instance a screen made with getInstance(Context). */
	public static synchronized DataManager getInstance() {
		// null until getInstance(Context) has run once.
		return instance;
	}

	public User getUser() {
		return app.getUser();
	}

	public void saveUser(User user) {
		app.setUser(user);
	}
}
