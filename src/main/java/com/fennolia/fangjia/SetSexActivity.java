/*
 * Lets the user pick male or female and save it. onCreate puts the check image on the choice from
 * the "data" extra, falling back to "男" when the extra is neither value. Taps on the two rows
 * switch sex and the images, and submit sends sex on a worker thread via SelfSetDAO. The reply
 * reaches the handler as a message with arg1 1. On success it stores sex in the shared User and
 * closes with result code 1, needReload true and a "sex" extra; otherwise it shows the server's
 * message, or the network error text if the reply does not parse.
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
 * 设置用户性别，与服务器交互
 *
 */
public class SetSexActivity extends BaseActivity{
	
	private SelfSetDAO dao;
	private String sex;
	/**
	 * Not set in onCreate, so it is false from the field default until a save succeeds.
	 */
	private boolean needReload;
	private String resString;
	private ImageView imgMale;
	private ImageView imgFemale;
	
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.arg1) {
			//设置性别
			case 1:
				loading.dismiss();
				try {
					JSONObject json =JSONHelper.JSONTokener(resString);
					
					boolean success = json.getBoolean("success");
					if(success){
						needReload = true;
						Intent intent = new Intent(SetSexActivity.this,SelfSetActivity.class);
						// Besides needReload, the result carries the saved value under "sex".
						intent.putExtra("sex",sex);
						intent.putExtra("needReload",needReload);
						setResult(1,intent);
						User user =getUser();
						user.setSex(sex);//设置性别
						getApp().setUser(user);
						finish();
					}else{
						String message = json.getString("message");
						Toast.makeText(SetSexActivity.this.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {				
					e.printStackTrace();
					Toast.makeText(SetSexActivity.this.getApplicationContext(), getResources().getString(R.string.pull_to_refresh_network_error), Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_sex);
		viewUtil.setViewLister(R.id.imageBack);
		viewUtil.setViewLister(R.id.relMale);
		viewUtil.setViewLister(R.id.relFemale);
		viewUtil.setViewLister(R.id.submit);
		
		imgMale = (ImageView) findViewById(R.id.imgMale);
		imgFemale = (ImageView) findViewById(R.id.imgFemale);
				
		sex = this.getIntent().getStringExtra("data");
		if("男".equals(sex)){
			// check2 marks the chosen row and check1 the other; every branch and each tap keeps
			// the two images opposite.
			imgMale.setImageResource(R.drawable.check2);
			imgFemale.setImageResource(R.drawable.check1);
		}else if("女".equals(sex)){
			imgMale.setImageResource(R.drawable.check1);
			imgFemale.setImageResource(R.drawable.check2);
		}else{
			imgMale.setImageResource(R.drawable.check2);
			imgFemale.setImageResource(R.drawable.check1);
			// Any missing or unknown value becomes "男", so sex is never null or empty by the time
			// submit runs and the check in runSetSex always passes.
			sex = "男";
		}
		dao = new SelfSetDAO();
	}
		
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.imageBack:
			Intent intent = new Intent(SetSexActivity.this,SelfSetActivity.class);
			intent.putExtra("needReload",needReload);
			setResult(1,intent);	
			finish();
			break;
		case R.id.submit:
			// Sends the currently selected sex.
			runSetSex();
			break;
		case R.id.relMale:
			sex = "男";
			imgMale.setImageResource(R.drawable.check2);
			imgFemale.setImageResource(R.drawable.check1);
			break;
		case R.id.relFemale:
			sex = "女";
			imgMale.setImageResource(R.drawable.check1);
			imgFemale.setImageResource(R.drawable.check2);
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		//返回键带数据返回
		if(keyCode==KeyEvent.KEYCODE_BACK){
			Intent intent = new Intent(SetSexActivity.this,SelfSetActivity.class);
			intent.putExtra("needReload",needReload);
			setResult(1,intent);
		}
		return super.onKeyDown(keyCode, event);
	}

	public void runSetSex(){
		
		if(isNetworkConnected()){
			if(sex!=null && !sex.equals("") && !sex.equals("null")){
				// While the dialog shows, repeated submits start no extra request.
				if(!loading.isShowing()){
					loading.show();
					new Thread(){
						@Override
						public void run() {
							// resString is set before the message is posted, so the handler reads
							// this reply.
							resString = dao.setSex(getUser().getId(),sex);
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
