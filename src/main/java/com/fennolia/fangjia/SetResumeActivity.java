/*
 * Edits the user's free-text signature. onCreate prefills the field from the "data" extra and
 * keeps a live character count beside it. Submit sends the text on a worker thread via SelfSetDAO,
 * and the reply returns to the main-thread handler as a message with arg1 1. On success the
 * signature goes into the shared User and the screen closes with result code 1 and needReload
 * true; on failure the server's message is shown.
 */
package com.fennolia.fangjia;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.fennolia.fangjia.dao.SelfSetDAO;
import com.fennolia.fangjia.entity.User;
import com.fennolia.fangjia.util.JSONHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置自由动态签名，与服务器交互
 *
 */
public class SetResumeActivity extends BaseActivity{
	
	private SelfSetDAO dao;
	private String resume;
	private boolean needReload;
	private String resString;
	private EditText editResume;
	private TextView textNum;
	
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.arg1) {
			//设置动态签名
			case 1:
				loading.dismiss();
				try {
					JSONObject json =JSONHelper.JSONTokener(resString);
					
					boolean success = json.getBoolean("success");
					if(success){
						needReload = true;
						Intent intent = new Intent(SetResumeActivity.this,SelfSetActivity.class);
						intent.putExtra("needReload",needReload);
						setResult(1,intent);
						User user =getUser();
						user.setResume(resume);//设置动态签名
						getApp().setUser(user);
						finish();
					}else{
						String message = json.getString("message");
						Toast.makeText(SetResumeActivity.this.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {				
					// Malformed replies are only logged: the dialog closes but no message appears.
					e.printStackTrace();
				}
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_resume);
		viewUtil.setViewLister(R.id.imageBack);
		viewUtil.setViewLister(R.id.submit);
		editResume = (EditText) findViewById(R.id.editResume);
		textNum = (TextView) findViewById(R.id.textNum);
		
		// Rewrites the counter after each edit from the field's current length, e.g. 12 characters
		// shows 字数:12/140字; the 140 is only displayed text.
		editResume.addTextChangedListener(new TextWatcher() {  
			//动态签名字数变化  
            private CharSequence temp;  
            private int selectionStart;  
            private int selectionEnd;  
            public void onTextChanged(CharSequence s, int start, int before, int count) {  
            }  
            public void beforeTextChanged(CharSequence s, int start, int count,  
                    int after) {  
            }  
            public void afterTextChanged(Editable s) {  
                int number = s.length();
            	textNum.setText("字数:"+number+"/140字");
            }  
        });
		
		resume = this.getIntent().getStringExtra("data");
		if(resume!=null && !resume.equals("null")){
			editResume.setText(resume);
			// setText above already fires the watcher, which writes the same count.
			textNum.setText("字数:"+resume.length()+"/140字");
			//调整输入焦点
			try{
				// setSelection throws if the index is past the end of the text; the exception is
				// only logged and the caret stays where setText left it.
				editResume.setSelection(resume.length());
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		needReload = false;
		dao = new SelfSetDAO();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		//返回键带数据返回
		if(keyCode==KeyEvent.KEYCODE_BACK){
			Intent intent = new Intent(SetResumeActivity.this,SelfSetActivity.class);
			intent.putExtra("needReload",needReload);
			setResult(1,intent);
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.imageBack:
			Intent intent = new Intent(SetResumeActivity.this,SelfSetActivity.class);
			intent.putExtra("needReload",needReload);
			setResult(1,intent);	
			finish();
			break;
		case R.id.submit:
			runSetResume();
			break;
		}
	}

	public void runSetResume(){
		resume = viewUtil.getEditViewText(R.id.editResume);
		
		if(isNetworkConnected()){
			// Empty input or the text "null" is dropped with no request and no notice, so a
			// signature cannot be cleared from this screen.
			if(resume!=null && !resume.equals("") && !resume.equals("null")){
				// The showing dialog blocks a second request from repeated taps.
				if(!loading.isShowing()){
					loading.show();
					new Thread(){
						@Override
						public void run() {
							// Sends resume as read on submit; resString is filled before the
							// message goes out.
							resString = dao.setResume(getUser().getId(),resume);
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
