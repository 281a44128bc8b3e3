/*
 * Lets the user pick a region from a server-supplied list and save it. onCreate takes "city" and
 * the current "data" region from the intent and starts runGetDistrict, whose worker thread stores
 * the list reply in strDistrict and posts arg1 1; the handler then loads that reply into the
 * adapter. Tapping a row only changes region and the highlight. Submit sends the region through
 * SelfSetDAO, reuses strDistrict for that reply and posts arg1 2; success there updates the shared
 * User and closes with result code 1 and needReload true. Both back paths return result code 0.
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
import android.widget.Toast;

import com.fennolia.fangjia.adapter.SetRegionSelectAdapter;
import com.fennolia.fangjia.dao.SelfSetDAO;
import com.fennolia.fangjia.dao.TabHomeDAO;
import com.fennolia.fangjia.entity.User;
import com.fennolia.fangjia.util.JSONHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置区域，与服务器交互
 *
 */
public class SetRegionActivity extends BaseActivity{
	private TabHomeDAO dao;
	private SetRegionSelectAdapter adapter;
	private String region;
	private boolean needReload;
	private String city;
	/**
	 * Holds whichever reply arrived last, the region list or the save result; the message's arg1
	 * tells the handler which one to parse.
	 */
	private String strDistrict;
	private ListView listView;
	private SelfSetDAO selfSetDAO;
	
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.arg1) {
			//解析获取商圈json
			case 1:
				loading.dismiss();
				try{
					// The list reply must be a JSON array. A parse failure is caught and reported,
					// and the list keeps its old contents, empty on first load.
					JSONArray jsonArray = new JSONArray(strDistrict);	
					if(jsonArray!=null){
						adapter.jsonArray = jsonArray;					
						adapter.notifyDataSetChanged();
					}
				}catch(Exception e){
					e.printStackTrace();
					Toast.makeText(SetRegionActivity.this.getApplicationContext(), getResources().getString(R.string.pull_to_refresh_network_error), Toast.LENGTH_SHORT).show();
				}
				break;
			//设置区域
			case 2:
				loading.dismiss();
				try {					
					JSONObject json = JSONHelper.JSONTokener(strDistrict);					
					boolean success = json.getBoolean("success");
					if(success){
						needReload = true;
						Intent intent = new Intent(SetRegionActivity.this,SelfSetActivity.class);
						intent.putExtra("needReload",needReload);
						setResult(1,intent);
						User user =getUser();
						user.setRegion(region);//设置区域
						getApp().setUser(user);
						finish();
					}else{
						String message = json.getString("message");
						Toast.makeText(SetRegionActivity.this.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {				
					e.printStackTrace();
					Toast.makeText(SetRegionActivity.this.getApplicationContext(), getResources().getString(R.string.pull_to_refresh_network_error), Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_region);
		viewUtil.setViewLister(R.id.imageBack);
		viewUtil.setViewLister(R.id.submit);
		
		Intent intent = getIntent();
		city = intent.getStringExtra("city");
		region = intent.getStringExtra("data");
		
		listView = (ListView) findViewById(R.id.list);
		adapter = new SetRegionSelectAdapter(this);
		adapter.currentRegion=region;
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {				
				// The choice is held locally and nothing is sent until submit; the adapter gets
				// the same value and is redrawn.
				region = adapter.getItem(position).toString();
				adapter.currentRegion=region;
				adapter.notifyDataSetChanged();
			}
			});
		dao = new TabHomeDAO();
		selfSetDAO = new SelfSetDAO();
		needReload = false;
		//获取商圈列表
		runGetDistrict();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		//返回键带数据返回
		if(keyCode==KeyEvent.KEYCODE_BACK){			
			Intent intent = new Intent();
			intent.putExtra("needReload",needReload);
			setResult(0,intent);
			// Closing is done here directly and super is never called, so the activity's default
			// key handling is skipped for every key.
			finish();
		}
		return false;
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.imageBack:
			Intent intent = new Intent();
			intent.putExtra("needReload",needReload);
			setResult(0,intent);			
			finish();			
			break;
		case R.id.submit:
			runSetRegion();
			break;
		}
	}

	public void runSetRegion(){
		
		if(isNetworkConnected()){
			// region starts as the "data" extra, so submitting without tapping a row resends the
			// current region; an empty value or "null" sends nothing.
			if(region!=null && !region.equals("") && !region.equals("null")){
				if(!loading.isShowing()){
					loading.show();
					new Thread(){
						@Override
						public void run() {
							// Overwrites strDistrict; the list already in the adapter is
							// unaffected because the adapter holds its own JSONArray.
							strDistrict = selfSetDAO.setRegion(getUser().getId(),region);
							Message msg = handler.obtainMessage();
							msg.arg1=2;
							msg.sendToTarget();
						}}.start();
				}
			}
		}else{
			Toast.makeText(this.getApplicationContext(), this.getResources().getString(R.string.pull_to_refresh_network_error), Toast.LENGTH_SHORT).show();
		}
	}
	
	public void runGetDistrict(){
		
		if(isNetworkConnected()){
			// If the dialog is already up, the list request is skipped, not queued.
			if(!loading.isShowing()){
				loading.show();
				new Thread(){
					@Override
					public void run() {
						// The city comes from the "city" extra and is not checked for null here.
						strDistrict=dao.getDistrict("0",city);
						Message msg = handler.obtainMessage();
						msg.arg1=1;
						msg.sendToTarget();
					}}.start();
			}
		}else{
			Toast.makeText(SetRegionActivity.this.getApplicationContext(), SetRegionActivity.this.getResources().getString(R.string.pull_to_refresh_network_error), Toast.LENGTH_SHORT).show();
		}
	}

}
