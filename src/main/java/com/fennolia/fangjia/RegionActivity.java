/*
 * Lets the user pick a district of the city given in the "city" extra and returns it as the
 * "region" extra with result code 0. onCreate starts a background fetch; handler parses the JSON
 * array and fills listData and the list rows in the same order, so a tapped row position maps
 * straight to its name. The back key and back button both return an empty region, and every exit
 * plays the same slide-out animation.
 */
package com.fennolia.fangjia;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.fennolia.fangjia.dao.TabHomeDAO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class RegionActivity extends BaseActivity {
	private TabHomeDAO dao;
	private String city;
	private ListView listView;
	/**
	 * Raw district reply, written by the worker thread and read by handler.
	 */
	private String strDistrict;
	/**
	 * District names in row order, the lookup for a tapped row.
	 */
	private List<String> listData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_region);
		viewUtil.setViewLister(R.id.back);

		Intent intent = getIntent();
		city = intent.getStringExtra("city");

		listView = (ListView) findViewById(R.id.list);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The row position indexes listData because rows were built in the same order.
				String data = listData.get(position);
				Intent mIntent = new Intent();
				mIntent.putExtra("region", data);
				setResult(0, mIntent);
				finish();
				overridePendingTransition(R.anim.no_anim, R.anim.out_from_bottom); // 关闭弹出时的动画
			}
		});

		dao = new TabHomeDAO();
		listData = new LinkedList<String>();

		runGetDistrict();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent mIntent = new Intent();
			mIntent.putExtra("region", "");
			setResult(0, mIntent);
			finish();
			overridePendingTransition(R.anim.no_anim, R.anim.out_from_bottom); // 关闭弹出时的动画
		}
		// Returns false for every key without calling super; the back key has already finished the
		// screen with an empty region above.
		return false;

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back:
			Intent mIntent = new Intent();
			mIntent.putExtra("region", "");
			setResult(0, mIntent);
			finish();
			overridePendingTransition(R.anim.no_anim, R.anim.out_from_bottom); // 关闭弹出时的动画
			break;
		default:
			break;
		}
	}

	public void runGetDistrict() {
		if (isNetworkConnected()) {
			if (!loading.isShowing()) {
				loading.show();
				new Thread() {
					@Override
					public void run() {
						// The reply is stored in a field and the message carries only arg1 1.
						strDistrict = dao.getDistrict("0", city);
						Message msg = handler.obtainMessage();
						msg.arg1 = 1;
						msg.sendToTarget();
					}
				}.start();
			}
		} else {
			Toast.makeText(getApplicationContext(),
					getResources().getString(R.string.pull_to_refresh_network_error), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Runs on the main thread, where the list adapter may be set.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.arg1) {
			case 1:
				loading.dismiss();
				try {
					// A null or non-array reply throws here and is caught below, leaving the list
					// empty.
					JSONArray jsonArray = new JSONArray(strDistrict);
					if (jsonArray != null) {
						String[] from = { "Text" };
						int[] to = { R.id.type };
						List<Map<String, ?>> list = new ArrayList<Map<String, ?>>();
						for (int i = 0; i < jsonArray.length(); i++) {
							try {
								// Each element is turned into text; a reply of ["A","B"] gives two
								// rows, A and B, at positions 0 and 1.
								listData.add(jsonArray.get(i).toString());
								Map<String, String> m = new HashMap<String, String>();
								m.put("Text", listData.get(i));
								list.add(m);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						SimpleAdapter adapter = new SimpleAdapter(RegionActivity.this, list, R.layout.list_item_user_type, from, to);
						listView.setAdapter(adapter);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		}
	};

}
