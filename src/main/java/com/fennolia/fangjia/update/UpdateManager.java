/*
 * A background thread posts App/Version and stores the reply. A Handler then reads it on the
 * thread that created the manager, compares its versionCode with the installed one, and shows a
 * dialog or, for a manual check, a toast. A failed request leaves an empty reply, which fails to
 * parse and is dropped without a message.
 */
package com.fennolia.fangjia.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.fennolia.fangjia.util.HttpUtil;
import com.fennolia.fangjia.util.JSONHelper;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Asks the server for the current version and offers the update when it is newer than this app;
 * a check by hand also tells when the app is the newest.
 */
public class UpdateManager {

	private Context context;
	private boolean byHand;
	private String reply;

	/**
	 * Handler() binds to the creating thread's Looper, so the manager must be built on a thread
	 * that has one.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				JSONObject json = JSONHelper.JSONTokener(reply);
				PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
				// Example: server versionCode 12 against installed 11 gives the dialog; equal
				// codes give the toast only when byHand is set.
				if (json.getInt("versionCode") > info.versionCode) {
					showUpdate(json.getString("versionName"), json.getString("desc"), json.getString("url"));
				} else if (byHand) {
					Toast.makeText(context, "当前已是最新版本 V" + info.versionName, Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/** Checks at once, saying nothing unless there is an update. */
	public UpdateManager(Context context) {
		this.context = context;
		check();
	}

	/**
	 * Keeps the activity as the context and does not check; call checkUpdate for a manual check.
	 */
	public UpdateManager(Context context, Activity activity) {
		this.context = activity;
	}

	public void checkUpdate() {
		byHand = true;
		check();
	}

	private void check() {
		new Thread() {
			public void run() {
				try {
					reply = HttpUtil.Post("App", "Version", new ArrayList<NameValuePair>());
				} catch (IOException e) {
					reply = "";
				}
				handler.sendEmptyMessage(0);
			}
		}.start();
	}

	private void showUpdate(String versionName, String desc, final String url) {
		new AlertDialog.Builder(context).setTitle("发现新版本 V" + versionName).setMessage(desc)
				.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					}
				}).setNegativeButton("以后再说", null).show();
	}
}
