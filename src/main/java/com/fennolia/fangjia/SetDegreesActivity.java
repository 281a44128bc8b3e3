/*
 * Offers four education options as tappable rows with check images and saves the chosen one
 * through SelfSetDAO.setDegrees. degrees holds the selection as a string: it starts from the
 * intent's "data" extra and falls back to the first option when that is missing or unknown. Each
 * row tap replaces it and redraws all four images so only one shows check2. Submitting runs the
 * DAO call on a background thread, which stores the reply in resString and posts arg1 1 to
 * handler. On success the handler copies degrees into the cached User, returns result code 1 with
 * needReload true and finishes.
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
public class SetDegreesActivity extends BaseActivity {
	
	private ImageView imgGaoZhong;
	private ImageView imgDaZhuan;
	private ImageView imgBenKe;
	private ImageView imgYanJiuSheng;
	
	private String degrees;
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
		public void handleMessage(Message msg) {
			// Runs on the main thread. A reply without a boolean "success" key makes getBoolean
			// throw JSONException, which is only printed, leaving the screen open.
			switch(msg.arg1){
				case 1:
					loading.dismiss();
					try {
						JSONObject json = JSONHelper.JSONTokener(resString);
						boolean success = json.getBoolean("success");
						if(success){
							needReload = true;
							Intent resultIntent = new Intent(SetDegreesActivity.this, SelfSetActivity.class);
							resultIntent.putExtra("needReload", needReload);
							setResult(1, resultIntent);
							User user = getUser();
							// The cached User is updated so it matches what the server accepted,
							// then stored back on the application object.
							user.setDegrees(degrees);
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
		setContentView(R.layout.activity_set_degrees);
		
		viewUtil.setViewLister(R.id.imageBack);
		viewUtil.setViewLister(R.id.submit);
		viewUtil.setViewLister(R.id.relGaoZhong);
		viewUtil.setViewLister(R.id.relDaZhuang);
		viewUtil.setViewLister(R.id.relBenKe);
		viewUtil.setViewLister(R.id.relYanJiuSheng);
		
		degrees = getIntent().getStringExtra("data");
		imgGaoZhong = (ImageView) findViewById(R.id.imgGaoZhong);
		imgDaZhuan = (ImageView) findViewById(R.id.imgDaZhuan);
		imgBenKe = (ImageView) findViewById(R.id.imgBenKe);
		imgYanJiuSheng = (ImageView) findViewById(R.id.imgYanJiuSheng);
		// Only the matching image is set to check2 here; the other three keep what the layout
		// defines until a row tap redraws them.
		if(degrees != null && !degrees.equals("null") && !degrees.equals("")){
			if(degrees.equals("高中")){
				imgGaoZhong.setImageResource(R.drawable.check2);
			} else if(degrees.equals("大专")){
				imgDaZhuan.setImageResource(R.drawable.check2);
			} else if(degrees.equals("本科")){
				imgBenKe.setImageResource(R.drawable.check2);
			} else if(degrees.equals("研究生")){
				imgYanJiuSheng.setImageResource(R.drawable.check2);
			} else {
				imgGaoZhong.setImageResource(R.drawable.check2);
				degrees = "高中";
			}
		} else{
			imgGaoZhong.setImageResource(R.drawable.check2);
			degrees = "高中";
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
			Intent resultIntent = new Intent(SetDegreesActivity.this, SelfSetActivity.class);
			resultIntent.putExtra("needReload", needReload);
			setResult(1, resultIntent);
		};
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View view) {
		switch(view.getId()){
			case R.id.imageBack:
				Intent resultIntent = new Intent(SetDegreesActivity.this, SelfSetActivity.class);
				resultIntent.putExtra("needReload", needReload);
				setResult(1, resultIntent);
				finish();
				break;
			case R.id.submit:
				runSetDegrees();
				break;
			// Each row case sets all four images, so exactly one shows check2 after any tap
			// whatever the earlier state.
			case R.id.relGaoZhong:
				degrees = "高中";
				imgGaoZhong.setImageResource(R.drawable.check2);
				imgDaZhuan.setImageResource(R.drawable.check1);
				imgBenKe.setImageResource(R.drawable.check1);
				imgYanJiuSheng.setImageResource(R.drawable.check1);
				break;
			case R.id.relDaZhuang:
				degrees = "大专";
				imgGaoZhong.setImageResource(R.drawable.check1);
				imgDaZhuan.setImageResource(R.drawable.check2);
				imgBenKe.setImageResource(R.drawable.check1);
				imgYanJiuSheng.setImageResource(R.drawable.check1);
				break;
			case R.id.relBenKe:
				degrees = "本科";
				imgGaoZhong.setImageResource(R.drawable.check1);
				imgDaZhuan.setImageResource(R.drawable.check1);
				imgBenKe.setImageResource(R.drawable.check2);
				imgYanJiuSheng.setImageResource(R.drawable.check1);
				break;
			case R.id.relYanJiuSheng:
				degrees = "研究生";
				imgGaoZhong.setImageResource(R.drawable.check1);
				imgDaZhuan.setImageResource(R.drawable.check1);
				imgBenKe.setImageResource(R.drawable.check1);
				imgYanJiuSheng.setImageResource(R.drawable.check2);
				break;
		}
	}
	
	public void runSetDegrees(){
		if(isNetworkConnected()){
			if(degrees != null && !degrees.equals("") && !degrees.equals("null")){
				// Skipping while the loading dialog is showing keeps a second tap from starting
				// another request before the first reply arrives.
				if(!loading.isShowing()){
					loading.show();
					new Thread(){
						@Override
						public void run() {
							resString = dao.setDegrees(getUser().getId(), degrees);
							Message msg = handler.obtainMessage();
							msg.arg1 = 1;
							msg.sendToTarget();
						};
					}.start();
				}
			} else {
				Toast.makeText(getApplicationContext(), "请选择学历", Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(getApplicationContext(), getResources().getString(R.string.pull_to_refresh_network_error), Toast.LENGTH_SHORT).show();
		}
	}
}
