/*
 * Lets the user pick a birthday on a DatePicker and saves it to the server through
 * SelfSetDAO.setBirthday. Submitting formats the picker's date as a yyyy-MM-dd string in the
 * shared birthday field and runs the DAO call on a background thread. That thread stores the raw
 * reply in resString and posts a message with arg1 1 to handler, which parses the reply on the
 * main thread. On success the handler copies birthday into the app's cached User, returns result
 * code 1 with needReload true and finishes.
 */
package com.fennolia.fangjia;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.Toast;

import com.fennolia.fangjia.dao.SelfSetDAO;
import com.fennolia.fangjia.entity.User;
import com.fennolia.fangjia.util.DataFormat;
import com.fennolia.fangjia.util.JSONHelper;

import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人设置活动类
 *
 */
public class SetAgeActivity extends BaseActivity {
	
	private DatePicker datePicker;
	private Calendar calendar;
	/**
	 * Starts as the intent's "data" extra and is overwritten with the picked date on each submit;
	 * the handler writes it into the User only after a successful reply.
	 */
	private String birthday;
	/**
	 * False until a save succeeds; every exit path sends it back under the "needReload" extra.
	 */
	private boolean needReload;
	private SelfSetDAO dao;
	/**
	 * Written by the background thread before it posts arg1 1, so the handler parses the reply
	 * that thread just stored.
	 */
	private String resString;
	
	Handler handler = new Handler(){
		// Runs on the main thread. A reply without a boolean "success" key makes getBoolean throw
		// JSONException, which is only printed, so the dialog closes and the screen stays open.
		public void handleMessage(Message msg) {
			switch(msg.arg1){
				case 1:
					loading.dismiss();
					try {
						JSONObject json = JSONHelper.JSONTokener(resString);
						boolean success = json.getBoolean("success");
						if(success){
							needReload = true;
							Intent resultIntent = new Intent(SetAgeActivity.this, SelfSetActivity.class);
							resultIntent.putExtra("needReload", needReload);
							setResult(1, resultIntent);
							// The cached User is updated so it matches what the server accepted,
							// then stored back on the application object.
							User user = getUser();
							user.setBirthday(birthday);
							getApp().setUser(user);
							finish();
						} else {
							String message = json.getString("message");
							Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
			}
		};
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_age);
        datePicker = (DatePicker) findViewById(R.id.datePicker);
		
		viewUtil.setViewLister(R.id.imageBack);
		viewUtil.setViewLister(R.id.submit);
		
		calendar = Calendar.getInstance();
		//原始值
		birthday = getIntent().getStringExtra("data");
		// The picker is set only when a usable date arrives; otherwise it keeps its default date.
		// If parsing returns null, calendar still holds the current time.
		if(birthday != null && !birthday.equals("null") && !birthday.equals("")){
			Date date = DataFormat.formatDateFromString(birthday, "yyyy-MM-dd");
			if(date != null){
				calendar.setTime(date);
			}
			
			// Calendar months are zero-based, as DatePicker.init expects; the listener does
			// nothing, so the picker's date is read only at submit time.
			datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE), new DatePicker.OnDateChangedListener(){  
	            
	            public void onDateChanged(DatePicker view, int year, int monthOfYear,  
	                    int dayOfMonth) { 
	                
	            }});    
		}
		needReload = false;
		dao = new SelfSetDAO();
	}
	
	/**
	 * Back sets the same result as the back image but does not finish itself; super.onKeyDown then
	 * handles the key as usual.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			Intent resultIntent = new Intent(SetAgeActivity.this, SelfSetActivity.class);
			resultIntent.putExtra("needReload", needReload);
			setResult(1, resultIntent);
		};
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View view) {
		switch(view.getId()){
			case R.id.imageBack:
				Intent resultIntent = new Intent(SetAgeActivity.this, SelfSetActivity.class);
				resultIntent.putExtra("needReload", needReload);
				setResult(1, resultIntent);
				finish();
				break;
			case R.id.submit:
				runSetBirthday();
				break;
		}
	}
	
	public void runSetBirthday(){
		int day = datePicker.getDayOfMonth();
		int month = datePicker.getMonth();
		int year = datePicker.getYear();
		
		// Zero-pads month and day: getMonth is zero-based, so month 8 becomes "09" and month 9
		// becomes "10". For example year 1990, month 0, day 5 gives "1990-01-05".
		birthday = year+"-"+(month>8?(month+1):("0"+(month+1)))+"-"+(day>9?(day):("0"+day));
		if(isNetworkConnected()){
			if(birthday != null && !birthday.equals("") && !birthday.equals("null")){
				// Skipping while the loading dialog is showing keeps a second tap from starting
				// another request before the first reply arrives.
				if(!loading.isShowing()){
					loading.show();
					new Thread(){
						@Override
						public void run() {
							resString = dao.setBirthday(getUser().getId(), birthday);
							Message msg = handler.obtainMessage();
							msg.arg1 = 1;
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
