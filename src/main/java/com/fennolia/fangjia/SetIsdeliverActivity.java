/*
 * Two-choice screen that saves the isdeliver value, one of two option strings, through
 * SelfSetDAO.setIsdeliver. The starting choice comes from the intent's "data" extra, and anything
 * other than the two known strings selects the second option. Row taps switch the value and swap
 * the check images. Submitting runs the DAO call on a background thread that stores the reply in
 * resString and posts arg1 1 to handler. On success the handler updates the cached User, returns
 * result code 1 with the new value under "isdeliver" plus needReload, and finishes.
 */
package com.fennolia.fangjia;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.fennolia.fangjia.dao.SelfSetDAO;
import com.fennolia.fangjia.entity.User;
import com.fennolia.fangjia.util.JSONHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人设置活动类
 *
 */
public class SetIsdeliverActivity extends BaseActivity {
	
	private ImageView imgYes;
	private ImageView imgNo;
	
	private String isdeliver;
	/**
	 * Keeps Java's default false until a save succeeds, since onCreate never assigns it.
	 */
	private boolean needReload;
	private SelfSetDAO dao;
	/**
	 * Written by the background thread before it posts arg1 1, so the handler parses the reply
	 * that thread just stored.
	 */
	private String resString;
	
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch(msg.arg1){
				case 1:
					loading.dismiss();
					try {
						// A reply without a boolean "success" key makes getBoolean throw
						// JSONException, which is only printed, so the dialog closes and the
						// screen stays open.
						JSONObject json = JSONHelper.JSONTokener(resString);
						boolean success = json.getBoolean("success");
						if(success){
							needReload = true;
							Intent resultIntent = new Intent(SetIsdeliverActivity.this, SelfSetActivity.class);
							// The saved value goes back in the result as well as into the cached
							// User.
							resultIntent.putExtra("isdeliver", isdeliver);
							resultIntent.putExtra("needReload", needReload);
							setResult(1, resultIntent);
							User user = getUser();
							user.setIsdeliver(isdeliver);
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
		setContentView(R.layout.activity_set_isdeliver);
		
		viewUtil.setViewLister(R.id.imageBack);
		viewUtil.setViewLister(R.id.relYes);
		viewUtil.setViewLister(R.id.relNo);
		viewUtil.setViewLister(R.id.submit);
		
		imgYes = (ImageView) findViewById(R.id.imgYes);
		imgNo = (ImageView) findViewById(R.id.imgNo);
		isdeliver = getIntent().getStringExtra("data");
		// Comparing constant-first makes a null extra fall through to the last branch instead of
		// throwing.
		if("有".equals(isdeliver)){
			imgYes.setImageResource(R.drawable.check2);
			imgNo.setImageResource(R.drawable.check1);
		} else if("无".equals(isdeliver)){
			imgYes.setImageResource(R.drawable.check1);
			imgNo.setImageResource(R.drawable.check2);
		} else{
			imgYes.setImageResource(R.drawable.check1);
			imgNo.setImageResource(R.drawable.check2);
			// The fallback also sets the field, so submit always sends one of the two option
			// strings.
			isdeliver = "无";
		}
		dao = new SelfSetDAO();
	}

	@Override
	public void onClick(View view) {
		switch(view.getId()){
			case R.id.imageBack:
				Intent resultIntent = new Intent(SetIsdeliverActivity.this, SelfSetActivity.class);
				resultIntent.putExtra("needReload", needReload);
				setResult(1, resultIntent);
				finish();
				break;
			case R.id.submit:
				runSetIsdeliver();
				break;
			case R.id.relYes:
				isdeliver = "有";
				imgYes.setImageResource(R.drawable.check2);
				imgNo.setImageResource(R.drawable.check1);
				break;
			case R.id.relNo:
				isdeliver = "无";
				imgYes.setImageResource(R.drawable.check1);
				imgNo.setImageResource(R.drawable.check2);
				break;
		}
	}
	
	/**
	 * Back sets the same result as the back image but does not finish itself; super.onKeyDown then
	 * handles the key as usual.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			Intent resultIntent = new Intent(SetIsdeliverActivity.this, SelfSetActivity.class);
			resultIntent.putExtra("needReload", needReload);
			setResult(1, resultIntent);
		};
		return super.onKeyDown(keyCode, event);
	}
	
	public void runSetIsdeliver(){
		if(isNetworkConnected()){
			if(isdeliver != null && !isdeliver.equals("") && !isdeliver.equals("null")){
				// Skipping while the loading dialog is showing keeps a second tap from starting
				// another request before the first reply arrives.
				if(!loading.isShowing()){
					loading.show();
					new Thread(){
						@Override
						public void run() {
							resString = dao.setIsdeliver(getUser().getId(), isdeliver);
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
