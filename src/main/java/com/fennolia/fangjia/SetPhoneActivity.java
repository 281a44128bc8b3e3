/*
 * Edits the user's phone number with the server. The "data" extra prefills the field, and submit
 * sends its text on a worker thread via SelfSetDAO. The reply comes back to the main-thread
 * handler as a message with arg1 1. If "success" is true, the new phone goes into the shared User
 * and the screen closes with result code 1 and needReload true; if it is false, the server's
 * "message" is shown.
 */
package com.fennolia.fangjia;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.fennolia.fangjia.dao.SelfSetDAO;
import com.fennolia.fangjia.entity.User;
import com.fennolia.fangjia.util.JSONHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class SetPhoneActivity extends BaseActivity{
	
	private SelfSetDAO dao;
	private String phone;
	private boolean needReload;
	private String resString;
	
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.arg1) {
			//设置手机号
			case 1:
				loading.dismiss();
				try {
					JSONObject json =JSONHelper.JSONTokener(resString);
					boolean success = json.getBoolean("success");
					if(success){
						needReload = true;
						Intent intent = new Intent(SetPhoneActivity.this,SelfSetActivity.class);
						intent.putExtra("needReload",needReload);
						setResult(1,intent);
						User user =getUser();
						user.setPhone(phone);//设置手机号
						getApp().setUser(user);
						finish();
					}else{
						String message = json.getString("message");
						Toast.makeText(SetPhoneActivity.this.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {				
					e.printStackTrace();
				}
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.activity_set_phone);
		viewUtil.setViewLister(R.id.imageBack);
		viewUtil.setViewLister(R.id.submit);
		
		phone = this.getIntent().getStringExtra("data");
		// A missing extra or the literal text "null" leaves the field empty.
		if(phone!=null && !phone.equals("null")){
			EditText et = (EditText) findViewById(R.id.editPhone);
			et.setText(phone);
			//调整输入焦点
			et.setSelection(et.getText().length());
		}
		needReload = false;
		dao = new SelfSetDAO();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		//返回键带数据返回
		if(keyCode==KeyEvent.KEYCODE_BACK){
			Intent intent = new Intent(SetPhoneActivity.this,SelfSetActivity.class);
			intent.putExtra("needReload",needReload);
			setResult(1,intent);
		}
		// The result is set before default handling, so the caller gets needReload even when the
		// user backs out.
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.imageBack:
			Intent intent = new Intent(SetPhoneActivity.this,SelfSetActivity.class);
			intent.putExtra("needReload",needReload);
			setResult(1,intent);	
			finish();
			break;
		case R.id.submit:
			runSetPhone();
			break;
		}
	}

	public void runSetPhone(){
		phone = viewUtil.getEditViewText(R.id.editPhone);
		
		if(isNetworkConnected()){
			// Blank input or the text "null" is dropped without any request or notice.
			if(phone!=null && !phone.equals("") && !phone.equals("null")){
				// While the dialog shows, a second tap on submit starts no second request.
				if(!loading.isShowing()){
					loading.show();
					new Thread(){
						@Override
						public void run() {
							// The network call runs on this thread; resString is set before the
							// message is posted, so the handler reads the reply for this request.
							resString = dao.setPhone(getUser().getId(),phone);
							Message msg = handler.obtainMessage();
							msg.arg1=1;
							msg.sendToTarget();
						}}.start();
				}
			}
		}else{
			Toast.makeText(this.getApplicationContext(), this.getResources().getString(R.string.pull_to_refresh_network_error), Toast.LENGTH_SHORT).show();
		}
	}

}
