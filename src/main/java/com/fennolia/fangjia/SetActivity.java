/*
 * Each tap in onClick either opens another screen or starts background work. Clearing the cache
 * runs on a thread built with this activity. Logout first shows a confirm/cancel dialog whose
 * listeners also receive the activity. logout() signs out of the chat service asynchronously
 * through a callback built with the activity, and the handler field gives that background work a
 * route back to the main thread. A showing loading dialog blocks a second cache clear or logout
 * from starting.
 */
package com.fennolia.fangjia;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;

/**
 * Settings screen: advice and about pages, clearing the cache, plus logout through a confirmation
 * dialog.
 */
public class SetActivity extends BaseActivity {
	/**
	 * Created during field initialisation, so it exists before onCreate and before any thread or
	 * callback starts.
	 */
	Handler handler = new SetHandler(SetActivity.this);
	private ImageButton backButton;
	private TextView cacheText;
	private RelativeLayout adviceLayout;
	private RelativeLayout aboutLayout;
	private Button logoutButton;
	String sourceName;
	com.fennolia.fangjia.model.SetModel model;
	boolean loggingOut;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set);
		pageName="设置";
		model = new com.fennolia.fangjia.model.SetModel();
		backButton = (ImageButton) findViewById(R.id.imageBack);
		backButton.setOnClickListener(this);
		adviceLayout = (RelativeLayout) findViewById(R.id.relAdvice);
		adviceLayout.setOnClickListener(this);
		aboutLayout = (RelativeLayout) findViewById(R.id.relAblout);
		aboutLayout.setOnClickListener(this);
		logoutButton = (Button) findViewById(R.id.logout);
		logoutButton.setOnClickListener(this);
		// relClear gets its listener directly, without a field, since nothing else here touches
		// that view.
		findViewById(R.id.relClear).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.imageBack:
				finish();
				break;
			case R.id.logout:
				// The dialog only asks the user to confirm. Its positive listener receives the
				// activity, and logout() is the method here that performs the sign-out.
				new AlertDialog.Builder(this).setMessage("确定要退出吗？")
						.setPositiveButton("确定", new LogoutConfirmListener(SetActivity.this))
						.setNegativeButton("取消", new LogoutCancelListener(SetActivity.this)).show();
				break;
			case R.id.relAdvice:
				startActivity(new Intent(SetActivity.this, SelfSetActivity.class));
				break;
			case R.id.relAblout:
				startActivity(new Intent(SetActivity.this, AboutActivity.class));
				break;
			case R.id.relClear:
				clearCache();
				break;
		}
	}
	public void clearCache() {
		// Clearing the cache requires network, just as logout does. Repeated taps are ignored
		// while the loading dialog is showing.
		if (isNetworkConnected()) {
			if(!loading.isShowing()) {
				loading.show();
				new ClearCacheThread(SetActivity.this).start();
			}
		} else {
			Toast.makeText(getApplicationContext(), getResources().getString(R.string.pull_to_refresh_network_error), Toast.LENGTH_SHORT).show();
		}
	}

	public void logout() {
		if (isNetworkConnected()) {
			if(!loading.isShowing()) {
				loading.show();
				// EMChatManager.logout returns before the sign-out completes. The outcome arrives
				// later on the LogoutCallback, which holds this activity.
				EMChatManager.getInstance().logout(new LogoutCallback(SetActivity.this));
			}
		} else {
			Toast.makeText(getApplicationContext(), getResources().getString(R.string.pull_to_refresh_network_error), Toast.LENGTH_SHORT).show();
		}
	}
}
