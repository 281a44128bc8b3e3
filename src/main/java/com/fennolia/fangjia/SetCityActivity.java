/*
 * Shows a city list grouped by pinyin initial with a letter sidebar, lets the user tick a city and
 * saves it through SelfSetDAO.setCity. Both network calls run on background threads that store
 * their reply in the shared res field and post to handler. arg1 1 carries the list from
 * CityListDAO, and arg1 2 carries the save result. The list branch turns each city into a {name,
 * alpha} entry and puts the located city first; the save branch updates the cached User and
 * finishes with result code 1. curCity is the selection, kept equal to the adapter's currentCity
 * so the adapter can mark it.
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
import android.widget.TextView;
import android.widget.Toast;

import com.fennolia.fangjia.adapter.SetCitySelectAdapter;
import com.fennolia.fangjia.dao.CityListDAO;
import com.fennolia.fangjia.dao.SelfSetDAO;
import com.fennolia.fangjia.entity.User;
import com.fennolia.fangjia.util.JSONHelper;
import com.fennolia.fangjia.view.MyLetterListView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 城市筛选列表活动类
 * 
 *
 */
public class SetCityActivity extends BaseActivity {

	/**
	 * Shared by both requests; the message's arg1 tells the handler which reply it holds. Each
	 * request starts only while the loading dialog is not showing, which keeps them from
	 * overlapping.
	 */
	private String res;
	private ListView listCity;
	private MyLetterListView letterListView;
	private TextView overlay;
	private CityListDAO dao;
	private SelfSetDAO selfSetDAO;
	/**
	 * Starts as the intent's "data" extra, changes on each list tap, and is the value runSetCity
	 * sends.
	 */
	private String curCity;
	private boolean needReload;
	/**
	 * The "locCity" value from the shared map with every "市" character removed, or null if the map
	 * has none; it becomes the first list row.
	 */
	private String locCity;
	
	/**
	 * 中间选择字母的对话框句柄
	 */
	private OverlayThread overlayThread;
	private SetCitySelectAdapter cityAdapter;
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// arg1 1 is the city list reply; a null or empty reply leaves the list unchanged.
			if (msg.arg1 == 1) {
				loading.dismiss();
				if (res == null || res.equals("")) {
					return;
				} else {
					try {
						List<JSONObject> cityJson = JSONHelper.JSONArray(res);
						JSONObject entry;
						for (JSONObject jsonObject : cityJson) {
							entry = new JSONObject();
							entry.put("name", jsonObject.getString("city"));
							// The section key is the first pinyin letter upper-cased, for example
							// pinyin "shanghai" gives "S". Entries are appended to the adapter's
							// list in the order the server returns them.
							entry.put("alpha", jsonObject.getString("pinyin").substring(0, 1).toUpperCase());
							cityAdapter.getList().add(entry);
						}
						entry = new JSONObject();
						try {
							entry.put("name", locCity);
							// The location row gets a text label instead of a letter and is
							// inserted at index 0 after the loop, so it heads the list.
							entry.put("alpha", "当前城市");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						cityAdapter.getList().add(0, entry);
						cityAdapter.notifyDataSetChanged();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			} else if(msg.arg1 == 2){
				loading.dismiss();
				try {
					JSONObject json = JSONHelper.JSONTokener(res);
					boolean success = json.getBoolean("success");
					if(success){
						needReload = true;
						Intent resultIntent = new Intent(SetCityActivity.this, SelfSetActivity.class);
						resultIntent.putExtra("needReload", needReload);
						setResult(1, resultIntent);
						User user = getUser();
						user.setCity(curCity);
						user.setRegion("");	//修改了城市就把region置空
						getApp().setUser(user);
						finish();
					} else {
						String message = json.getString("message");
						Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_city);
		overlay = (TextView) findViewById(R.id.overlay);
		viewUtil.setViewLister(R.id.imageBack);
		viewUtil.setViewLister(R.id.submit);
		curCity = getIntent().getStringExtra("data");
		listCity = (ListView) findViewById(R.id.city_list);
		listCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes the adapter's list directly, so row 0 is the location
				// entry, and tapping it selects locCity.
				JSONObject city = cityAdapter.getList().get(position);
				try {
					curCity = city.getString("name");
					cityAdapter.currentCity = curCity;
					cityAdapter.notifyDataSetChanged();
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		cityAdapter = new SetCitySelectAdapter(this);
		cityAdapter.currentCity = curCity;
		listCity.setAdapter(cityAdapter);
		letterListView = (MyLetterListView)findViewById(R.id.cityLetterListView);
		letterListView.setOnTouchingLetterChangedListener(new LetterListViewListener());
		overlayThread = new OverlayThread(); 

		dao = new CityListDAO();
		selfSetDAO = new SelfSetDAO();
		Object loc = getMap().get("locCity");
		locCity = loc != null ? loc.toString() : null;
		if (locCity != null) {
			locCity = locCity.replace("市", "");
		}
		
		getCityList();
		
	}

	/**
	 * Back returns result code 0 with an empty intent and finishes here; returning false skips the
	 * default key handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			Intent mIntent = new Intent();
			setResult(0, mIntent);
			finish();
		};
		return false;
	}

	/**
	 * 选中字母时的弹窗显示句柄
	 */
	private class OverlayThread implements Runnable {
		@Override
		public void run() {
			overlay.setVisibility(View.GONE);
		}
	}

	private class LetterListViewListener implements
			MyLetterListView.OnTouchingLetterChangedListener {

		@Override
		public void onTouchingLetterChanged(final String s) {
			// alphaIndexer maps a letter to the first list position of its section, and letters
			// without a city are ignored. Earlier pending hides are removed before posting, so
			// overlayThread hides the overlay 1500 ms after the last letter touched.
			if(cityAdapter.alphaIndexer.get(s) != null){
				int position = cityAdapter.alphaIndexer.get(s);
				listCity.setSelection(position);
				overlay.setText(cityAdapter.sections[position]);
				overlay.setVisibility(View.VISIBLE);
				handler.removeCallbacks(overlayThread);
				handler.postDelayed(overlayThread, 1500);
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.imageBack:
			// The back image returns result code 0 with the current selection under "city" and
			// also stores it as "preCity" in the shared map, whether or not it was saved.
			Intent mIntent = new Intent();
			mIntent.putExtra("city", curCity);
			getMap().put("preCity", curCity);
			setResult(0, mIntent);
			finish();
			break;
		case R.id.submit:
			runSetCity();
			break;
		}
	}

	public void getCityList() {
		// Nothing is fetched if the loading dialog is already showing.
		if (!loading.isShowing()) {
			loading.show();
			new Thread() {

				@Override
				public void run() {
					res = dao.getCityList();
					Message msg = handler.obtainMessage();
					msg.arg1 = 1;
					msg.sendToTarget();
				};
			}.start();
		}
	}
	
	public void runSetCity(){
		if(isNetworkConnected()){
			// Blocks a missing selection, such as an absent "data" extra with no row tapped.
			if(curCity != null && !curCity.equals("") && !curCity.equals("null")){
				if(!loading.isShowing()){
					loading.show();
					new Thread(){
						@Override
						public void run() {
							res = selfSetDAO.setCity(getUser().getId(), curCity);
							Message msg = handler.obtainMessage();
							msg.arg1 = 2;
							msg.sendToTarget();
						};
					}.start();
				}
		}
		} else {
			Toast.makeText(getApplicationContext(), getResources().getString(R.string.pull_to_refresh_network_error), Toast.LENGTH_SHORT).show();
		}
	}
}
