/*
 * Every screen extends this class and must call super.onCreate first, because that fills app,
 * viewUtil, loading and TitleBarHelper for subclasses. It serves as the click listener, with an
 * empty onClick for subclasses to override. User and map access are forwarded to App.
 */
package com.fennolia.fangjia;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;

import com.fennolia.fangjia.dialog.LoadingDialog;
import com.fennolia.fangjia.entity.User;
import com.fennolia.fangjia.util.ViewUtil;

import java.util.Map;

/**
 * Base of every screen: the app and its user, the view and title bar helpers and the loading
 * dialog.
 */
public class BaseActivity extends Activity implements View.OnClickListener {

	public App app;
	public ViewUtil viewUtil;
	public LoadingDialog loading;
	/** Named like its class so that the screens' TitleBarHelper.setText(...) calls reach this activity. */
	public TitleBarHelper TitleBarHelper;
	public String pageName;
	public String title;
	public String pageTitle;
	public String nextPageName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = (App) getApplication();
		viewUtil = new ViewUtil(this);
		loading = LoadingDialog.createDialog(this);
		TitleBarHelper = new TitleBarHelper(this);
	}

	@Override
	public void onClick(View v) {
	}

	public App getApp() {
		return app;
	}

	public User getUser() {
		return app.getUser();
	}

	public void setUser(User user) {
		app.setUser(user);
	}

	public boolean isLoggedIn() {
		String id = getUser().getId();
		// A guest's User has a null or empty id, and both count as not logged in.
		return id != null && !id.equals("");
	}

	public boolean isNetworkConnected() {
		ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// getActiveNetworkInfo can return null when no network is active, hence the check before
		// isConnected.
		return info != null && info.isConnected();
	}

	public void mapPut(String key, String value) {
		// Goes into the single App-wide map, so the value outlives this activity and other screens
		// see it.
		app.getMap().put(key, value);
	}

	public Map<String, Object> getMap() {
		return app.getMap();
	}
}
