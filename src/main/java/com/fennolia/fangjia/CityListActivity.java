/*
 * Lets the user pick a city and returns the choice to the caller. A worker thread loads the city
 * JSON through CityListDAO and stores it in res. The handler then turns each entry into a
 * name/alpha object for CitySelectAdapter and puts the located city at the top. A side letter bar
 * jumps the list to a letter's first city and briefly shows that letter in an overlay. Tapping a
 * city, the back key and the back button all finish with result code 0 and a "city" extra, and
 * they copy the choice into the shared map as "preCity".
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

import com.fennolia.fangjia.adapter.CitySelectAdapter;
import com.fennolia.fangjia.dao.CityListDAO;
import com.fennolia.fangjia.util.JSONHelper;
import com.fennolia.fangjia.view.MyLetterListView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 城市选择界面
 */
public class CityListActivity extends BaseActivity {
	private CitySelectAdapter cityAdapter;
	private MyLetterListView letterListView;
	private OverlayThread overlayThread;
	private TextView overlay;
	private ListView listCity;
	private CityListDAO dao;
	private String res;
	private String locCity;
	/**
	 * Stays null until a row is tapped, so backing out without a choice returns a null "city"
	 * extra and stores null as "preCity".
	 */
	private String curCity;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_city_list);
		overlay = (TextView) findViewById(R.id.overlay);
		viewUtil.setViewLister(R.id.back);
		listCity = (ListView) findViewById(R.id.city_list);
		listCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions map straight into the adapter list, so position 0 is the current-city
				// entry and returns locCity, which may be "".
				JSONObject city = cityAdapter.getList().get(position);
				try{
					curCity = city.getString("name");
				}catch(JSONException e){
					e.printStackTrace();
				}
				
				Intent mIntent = new Intent();
				mIntent.putExtra("city", curCity);
				getMap().put("preCity", curCity);
				// 设置结果，并进行传送
				setResult(0, mIntent);
				finish();
				overridePendingTransition(R.anim.no_anim, R.anim.out_from_bottom);
			}
		});
		cityAdapter = new CitySelectAdapter(this);
		listCity.setAdapter(cityAdapter);
		letterListView = (MyLetterListView) findViewById(R.id.cityLetterListView);
		letterListView
				.setOnTouchingLetterChangedListener(new LetterListViewListener());
		overlayThread = new OverlayThread();
		dao = new CityListDAO();
		// "locCity" is in the shared map once a location fix came in (none before MainActivity). The
		// 市 character is removed so the city name matches the plain names in the list.
		locCity = getMap().get("locCity") == null ? "" : getMap().get("locCity").toString();
		locCity = locCity.replace("市", "");

		getCityList();
		
	}
	
	/**
	 * 点击返回键执行方法
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			
			Intent mIntent = new Intent();
			mIntent.putExtra("city", curCity);
			getMap().put("preCity", curCity);
			// 设置结果，并进行传送
			setResult(0, mIntent);
			finish();
			overridePendingTransition(R.anim.no_anim, R.anim.out_from_bottom);
			
		}
		// Returns false for every key, including back after finishing.
		return false;
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			Intent mIntent = new Intent();
			mIntent.putExtra("city", curCity);
			getMap().put("preCity", curCity);
			// 设置结果，并进行传送
			setResult(0, mIntent);
			finish();
			overridePendingTransition(R.anim.no_anim, R.anim.out_from_bottom);

			break;
		}
	}

	private class LetterListViewListener implements
			MyLetterListView.OnTouchingLetterChangedListener {

		@Override
		public void onTouchingLetterChanged(final String s) {
			// alphaIndexer maps a letter to the first row using it; a letter with no cities does
			// nothing.
			if (cityAdapter.alphaIndexer.get(s) != null) {
				int position = cityAdapter.alphaIndexer.get(s);
				listCity.setSelection(position);
				overlay.setText(cityAdapter.sections[position]);
				overlay.setVisibility(View.VISIBLE);
				// Removing the pending hide first restarts the 1500 ms timer, so while the finger
				// keeps moving the overlay stays visible until 1.5 s after the last letter change.
				handler.removeCallbacks(overlayThread);
				handler.postDelayed(overlayThread, 1500);
			}
		}

	}

	private class OverlayThread implements Runnable {
		@Override
		public void run() {
			overlay.setVisibility(View.GONE);
		}
	}
	
	/** 加载城市列表。
	 */
	Handler handler = new Handler(){
		// The same handler also runs OverlayThread, and only messages with arg1 1 (a finished city
		// load) do any list work here.
		public void handleMessage(Message msg){
			super.handleMessage(msg);
			if(msg.arg1 == 1){
				loading.dismiss();
				if(res!=null){
					if(!res.equals("")){
						try {
							List<JSONObject> list = JSONHelper.JSONArray(res);
							for(JSONObject item:list){
								JSONObject entry = new JSONObject();
								entry.put("name", item.getString("city"));
								// The index letter is the first pinyin character in upper case: a
								// pinyin of "beijing" gives "B".
								entry.put("alpha", item.getString("pinyin").substring(0,1).toUpperCase());
								
								cityAdapter.getList().add(entry);
							}
							//自动添加一个当前城市项。
							JSONObject entry = new JSONObject();
							try {
								entry.put("name", locCity);
								entry.put("alpha", "当前城市");
							} catch (JSONException e) {
								e.printStackTrace();
							}
							// The current-city entry is inserted at index 0 after the loop, so it
							// comes first even though its alpha is not a letter.
							cityAdapter.getList().add(0,entry);
							//提示城市列表更新
							cityAdapter.notifyDataSetChanged();
							
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
	};
	/** 获得可用城市列表。
	 */
	public void getCityList(){
		// The loading dialog doubles as a busy flag, so a call made while a load is still showing
		// starts no second thread.
		if(!loading.isShowing()){
			loading.show();
			new Thread(){
				public void run(){
					res = dao.getCityList();
					Message msg = handler.obtainMessage();
					msg.arg1 = 1;
					msg.sendToTarget();
				}
			}.start();
		}
	}
}
