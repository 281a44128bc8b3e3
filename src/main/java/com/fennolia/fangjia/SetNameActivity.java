/*
 * Lets the user change their name with the server. onCreate fills the text field from the "data"
 * extra. On submit, a worker thread sends the field's text through SelfSetDAO, keeps the raw reply
 * in resString and posts a message with arg1 1 to the main-thread handler. The handler parses the
 * reply: on success it writes the name into the shared User, returns result code 1 with needReload
 * true and closes, and otherwise it shows the server's "message". Both ways back also return code
 * 1, carrying needReload as it stands.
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

/**
 * 设置用户名，与服务器交互
 *
 */
public class SetNameActivity extends BaseActivity{
	private SelfSetDAO dao;
	private String name;
	private boolean needReload;
	/**
	 * Raw server reply, written by the worker thread before it posts the message and read by the
	 * handler.
	 */
	private String resString;
	
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.arg1) {
			//设置个人用户名
			case 1:
				loading.dismiss();
				try {
					JSONObject json =JSONHelper.JSONTokener(resString);					
					boolean success = json.getBoolean("success");
					if(success){
						needReload = true;
						Intent intent = new Intent(SetNameActivity.this,SelfSetActivity.class);
						intent.putExtra("needReload",needReload);
						setResult(1,intent);
						// The name stored here is the one that was sent, not one read from the
						// reply.
						User user =getUser();
						user.setName(name);//设置用户名
						getApp().setUser(user);
						finish();					
					}else{
						String message = json.getString("message");
						Toast.makeText(SetNameActivity.this.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {				
					// A reply that is not valid JSON or lacks a key is only logged; the dialog is
					// already gone and the screen stays open with no message.
					e.printStackTrace();
				}
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_name);
		viewUtil.setViewLister(R.id.imageBack);
		viewUtil.setViewLister(R.id.submit);
		
		name = this.getIntent().getStringExtra("data");
		if(name!=null && !name.equals("null")){
			EditText et = (EditText) findViewById(R.id.editName);
			et.setText(name);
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
			Intent intent = new Intent(SetNameActivity.this,SelfSetActivity.class);
			intent.putExtra("needReload",needReload);
			setResult(1,intent);
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.imageBack:
			Intent intent = new Intent(SetNameActivity.this,SelfSetActivity.class);
			intent.putExtra("needReload",needReload);
			setResult(1,intent);	
			finish();
			break;
		case R.id.submit:
			runSetName();
			break;
		}
	}

	public void runSetName(){
		name = viewUtil.getEditViewText(R.id.editName);
		
		if(isNetworkConnected()){
			if(name!=null && !name.equals("") && !name.equals("null")){
				if(!loading.isShowing()){
					loading.show();
					new Thread(){
						@Override
						public void run() {
							resString = dao.setName(getUser().getId(),name);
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
