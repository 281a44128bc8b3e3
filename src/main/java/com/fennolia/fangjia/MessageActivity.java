/*
 * Fetches the signed-in user's messages on a worker thread and lists them. runGetMessage checks
 * the network, shows the loading dialog, and then, on a new thread, clears the new-message state
 * on the server and in the stored hasnewmsg preference before fetching the list into resString.
 * The handler turns that text into title, content and date rows for the ListView. resString is the
 * only state the thread and the handler share, and it is written before the empty message is sent.
 */
package com.fennolia.fangjia;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.fennolia.fangjia.dao.MessageDAO;
import com.fennolia.fangjia.util.DataFormat;
import com.fennolia.fangjia.util.JSONHelper;
import com.fennolia.fangjia.util.SharedPreferencesUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The user's messages from the server; opening it clears the new-message flag. */
public class MessageActivity extends BaseActivity {

	private MessageDAO dao;
	private String resString;
	private ListView listMessage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message);
		TitleBarHelper.setText(R.id.tv_title, "消息");
		TitleBarHelper.setOnClick(R.id.imageBack);
		listMessage = (ListView) findViewById(R.id.listMessage);
		// With no rows, including when parsing fails on the first item, the textEmpty view shows
		// in place of the list.
		listMessage.setEmptyView(findViewById(R.id.textEmpty));
		dao = new MessageDAO();
		runGetMessage();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.imageBack) {
			finish();
		}
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Any message closes the dialog opened in runGetMessage, and msg.what is never read.
			loading.dismiss();
			List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
			try {
				// The catch sits outside the loop, so a JSONException stops parsing but the rows
				// built before it still reach the adapter below.
				for (JSONObject json : JSONHelper.JSONArray(resString)) {
					Map<String, String> row = new HashMap<String, String>();
					row.put("title", json.getString("title"));
					row.put("content", json.getString("content"));
					row.put("date", DataFormat.formatDate(json.getString("inputdate"), "yyyy-MM-dd HH:mm"));
					rows.add(row);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			listMessage.setAdapter(new SimpleAdapter(MessageActivity.this, rows, R.layout.list_item_message,
					new String[] { "title", "content", "date" }, new int[] { R.id.textTitle, R.id.textContent,
							R.id.textDate }));
		}
	};

	public void runGetMessage() {
		// When offline, only a toast shows, and neither the new-message flag nor the list is
		// touched.
		if (!isNetworkConnected()) {
			Toast.makeText(getApplicationContext(), getResources().getString(R.string.pull_to_refresh_network_error),
					Toast.LENGTH_SHORT).show();
			return;
		}
		loading.show();
		final String uid = getUser().getId();
		new Thread() {
			public void run() {
				dao.clearnewmsg(uid);
				// The flag is stored as the string "false" after the server call and before the
				// list is fetched.
				SharedPreferencesUtil.saveValue(MessageActivity.this, "hasnewmsg", "false");
				resString = dao.getMessageList(uid);
				handler.sendEmptyMessage(1);
			}
		}.start();
	}
}
