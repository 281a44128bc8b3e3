/*
 * Registers itself with App on creation and starts one background thread that polls and then
 * sleeps until it is interrupted; onDestroy interrupts it and unregisters. Each poll sends the
 * user id and the last demand id saved in preferences, and the reply's lastdemandid is saved after
 * the demands are broadcast, so the next poll continues from there. Both broadcasts reach only
 * receivers holding the JPUSH_MESSAGE permission.
 */
package com.fennolia.fangjia.global;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.fennolia.fangjia.App;
import com.fennolia.fangjia.Manifest;
import com.fennolia.fangjia.dao.MessageDAO;
import com.fennolia.fangjia.util.JSONHelper;
import com.fennolia.fangjia.util.SharedPreferencesUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Polls the server for the logged-in user's new messages and new demands: a new message sets
 * "hasnewmsg" and sends "flag", each new demand is sent as "demand" with its JSON in "data".
 */
public class YouFangService extends Service {

	/**
	 * In milliseconds: a poll every 20 seconds, plus the time the request itself takes.
	 */
	private static final long INTERVAL = 20000;

	private Thread poller;

	@Override
	public void onCreate() {
		super.onCreate();
		((App) getApplication()).setService(this);
		poller = new Thread() {
			public void run() {
				while (!isInterrupted()) {
					poll();
					try {
						Thread.sleep(INTERVAL);
					} catch (InterruptedException e) {
						// An interrupt during the sleep ends the thread here; one that comes
						// during poll is caught by the loop's check.
						return;
					}
				}
			}
		};
		poller.start();
	}

	@Override
	public void onDestroy() {
		poller.interrupt();
		((App) getApplication()).setService(null);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	private void poll() {
		String uid = ((App) getApplication()).getUser().getId();
		if (uid == null || uid.equals("")) {
			return;
		}
		String lastId = SharedPreferencesUtil.getValue(this, "lastdemandid");
		try {
			JSONObject data = JSONHelper.JSONTokener(new MessageDAO().poll(uid, lastId)).getJSONObject("data");
			// The saved flag keeps a second broadcast from going out while the flag is already
			// set.
			if (data.getBoolean("hasnewmsg") && !"true".equals(SharedPreferencesUtil.getValue(this, "hasnewmsg"))) {
				SharedPreferencesUtil.saveValue(this, "hasnewmsg", "true");
				sendBroadcast(new Intent("flag"), Manifest.permission.JPUSH_MESSAGE);
			}
			JSONArray demands = data.getJSONArray("demands");
			for (int i = 0; i < demands.length(); i++) {
				Intent intent = new Intent("demand");
				intent.putExtra("data", demands.getJSONObject(i).toString());
				sendBroadcast(intent, Manifest.permission.JPUSH_MESSAGE);
			}
			SharedPreferencesUtil.saveValue(this, "lastdemandid", data.getString("lastdemandid"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
