/*
 * Form screen that collects a customer's name, sex and phone, sends them through ManualAddingDAO
 * on a background thread and reports the server's JSON reply. Sex is picked by tapping one of two
 * rows, which swaps the check images and stores the chosen value in sex. runAddCustomer validates
 * the form and starts a worker thread that stores the raw reply in resString and posts a message
 * with arg1 = 1, which the handler parses. Every way out (back key, back image, success) sets
 * result code 1 with a needReload extra for the caller.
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

import com.fennolia.fangjia.dao.ManualAddingDAO;
import com.fennolia.fangjia.util.JSONHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class ManualAddingActivity extends BaseActivity {

	/**
	 * Becomes true only after a successful add; returned to the caller as the "needReload" extra.
	 */
	private boolean needReload;
	private ManualAddingDAO dao;
	 /**
	  * Written by the worker thread and read by the handler only after the worker posts its
	  * message.
	  */
	 private String resString;
	 private ImageView imgMale,imgFemale;
	 /**
	  * Empty until a sex row is tapped; runAddCustomer refuses to submit while it is empty.
	  */
	 private String sex;
	/**
	 * Created on the activity's thread, so its messages are handled there; only arg1 == 1 is acted
	 * on.
	 */
	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.arg1) {
			case 1:
				// Dismissed before parsing, so the dialog closes even when the reply is not valid
				// JSON.
				loading.dismiss();
				try {
					JSONObject jsonObj = JSONHelper.JSONTokener(resString);
					boolean success = jsonObj.getBoolean("success");
					if (success) {
						Toast.makeText(getApplicationContext(), "添加成功", Toast.LENGTH_SHORT).show();
						viewUtil.setEditViewText(R.id.editName, "");
						viewUtil.setEditViewText(R.id.editPhone, "");
						imgMale.setImageResource(R.drawable.check1);
						imgFemale.setImageResource(R.drawable.check1);
						sex="";
						// Set before building the result intent so the caller sees true on this
						// path.
						needReload=true;
						Intent intent = new Intent(ManualAddingActivity.this, MyContract.class);
						intent.putExtra("needReload", needReload);
						setResult(1, intent);
						finish();
					} else {
						// On failure the server's "message" field is shown as it is.
						String message = jsonObj.getString("message");
						Toast.makeText(getApplicationContext(), message , Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					// A parse error is only logged; the user gets no toast.
					e.printStackTrace();
				}
				
				break;
			default:
				break;
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_manual_adding);
		// Registers these views so their clicks reach onClick below.
		viewUtil.setViewLister(R.id.imageBack);
		viewUtil.setViewLister(R.id.submit);
		viewUtil.setViewLister(R.id.relMale);
		viewUtil.setViewLister(R.id.relFemale);
		imgMale=(ImageView) findViewById(R.id.imgMale);
		imgFemale=(ImageView) findViewById(R.id.imgFemale);
		dao=new ManualAddingDAO();
		needReload=false;
		sex="";
	}

	/**
	 * 返回键操作
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The result is set before super runs, so the default back handling finishes the activity
		// with it attached.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent=new Intent(ManualAddingActivity.this,MyContract.class);
			intent.putExtra("needReload", needReload);
			setResult(1, intent);
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.imageBack:
			intent=new Intent(ManualAddingActivity.this,MyContract.class);
			intent.putExtra("needReload", needReload);
			setResult(1, intent);
			finish();
			break;
		case R.id.submit:
			runAddCustomer();
			break;
		case R.id.relMale:
			sex="男";
			imgMale.setImageResource(R.drawable.check2);
			imgFemale.setImageResource(R.drawable.check1);
			break;
		case R.id.relFemale:
			sex="女";
			imgMale.setImageResource(R.drawable.check1);
			imgFemale.setImageResource(R.drawable.check2);
			break;
		default:
			break;
		}
	}

	public void runAddCustomer(){
		if (isNetworkConnected()) {
			final String name=viewUtil.getEditViewText(R.id.editName);
			// The literal text "null" is treated the same as a blank field.
			if(name==null||name.equals("")||name.equals("null")){
				Toast.makeText(getApplicationContext(), "请填写姓名",Toast.LENGTH_SHORT).show();
				return;
			}
			if(sex==null||sex.equals("")||sex.equals("null")){
				Toast.makeText(getApplicationContext(), "请填选择性别",Toast.LENGTH_SHORT).show();
				return;
			}
			final String phone=viewUtil.getEditViewText(R.id.editPhone);
			if(phone==null||phone.equals("")||phone.equals("null")){
				Toast.makeText(getApplicationContext(), "请填写电话",Toast.LENGTH_SHORT).show();
				return;	
			}
			// While the dialog is showing, a second tap starts no parallel request.
			if(!loading.isShowing()){
				loading.show();
				new Thread(){
					@Override
					public void run() {
						resString=dao.addCustomer(getUser().getId(), name, sex, phone, "3");
						Message msg = handler.obtainMessage();
						msg.arg1=1;
						msg.sendToTarget();
					}
				}.start();
			}
		}else{
			Toast.makeText(getApplicationContext(), getResources().getString( R.string.pull_to_refresh_network_error), Toast.LENGTH_SHORT).show();
		}
		
	}
}
