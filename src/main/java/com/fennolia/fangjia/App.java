/*
 * Set up before any screen: at start it initialises the image loader once and restores the user
 * saved as JSON under "user" in the "user" preferences. setUser writes that same entry back.
 * Screens reach the user and the shared map through BaseActivity.
 */
package com.fennolia.fangjia;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;

import com.fennolia.fangjia.entity.User;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.HashMap;
import java.util.Map;

/**
 * The application: holds the logged-in user (kept in preferences across starts), the service
 * intent and running service, and the map that BaseActivity.mapPut/getMap share.
 */
public class App extends Application {

	private static final String PREFS = "user";

	private User user;
	private Intent serviceIntent;
	private Service service;
	private Map<String, Object> map = new HashMap<String, Object>();

	@Override
	public void onCreate() {
		super.onCreate();
		// Guarded so the shared ImageLoader singleton is never initialised twice.
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		}
		String json = getSharedPreferences(PREFS, MODE_PRIVATE).getString("user", null);
		if (json != null) {
			user = new Gson().fromJson(json, User.class);
		}
	}

	/** The logged-in user, or an empty one (no id) for a guest. */
	public User getUser() {
		// Never returns null, so callers may call getId() directly; each guest call builds a fresh
		// User.
		return user != null ? user : new User();
	}

	/** Stores the user, or logs out with null. */
	public void setUser(User user) {
		this.user = user;
		SharedPreferences.Editor editor = getSharedPreferences(PREFS, MODE_PRIVATE).edit();
		if (user == null) {
			editor.remove("user");
		} else {
			editor.putString("user", new Gson().toJson(user));
		}
		// commit writes synchronously, so the stored copy matches the field once this returns.
		editor.commit();
	}

	public Intent getServiceIntent() {
		return serviceIntent;
	}

	public void setServiceIntent(Intent serviceIntent) {
		this.serviceIntent = serviceIntent;
	}

	public Service getService() {
		return service;
	}

	public void setService(Service service) {
		this.service = service;
	}

	public Map<String, Object> getMap() {
		return map;
	}
}
