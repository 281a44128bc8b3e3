/*
 * Runs the password-reset flow: it first sends a verification code to a phone number, then submits
 * that code with a new password. Each request runs ForgetPassWordDAO on its own worker thread. The
 * raw reply goes into the field resVarCode or resString, and a message is posted to handler, whose
 * arg1 selects the case that parses it on the main thread. A successful code request starts a
 * 60-second countdown thread. That thread rewrites countdownMessage and posts arg1 4 so the button
 * label follows it, and onClick refuses new code requests until the countdown resets the label.
 */
package com.fennolia.fangjia;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.fennolia.fangjia.dao.ForgetPassWordDAO;
import com.fennolia.fangjia.util.JSONHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPasswordActivity  extends BaseActivity{

	private Button getVerCode;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_password);
		
		viewUtil.setViewLister(R.id.imageBack);
		viewUtil.setViewLister(R.id.submit);
		
		getVerCode=(Button) findViewById(R.id.getVerCode);
		getVerCode.setOnClickListener(this);
		
		dao = new ForgetPassWordDAO();
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.imageBack:
			finish();
			break;
		case R.id.submit:
			runForgetpassword();
			break;
		case R.id.getVerCode:
			// countdownMessage is null before any countdown and is set back to the idle label when
			// a countdown ends, so taps during the 60 seconds are ignored.
			if(countdownMessage == null || countdownMessage.equals("获取验证码")){
				runGetVerCode();
			}
			break;
		default:
			break;
		}
	}
	/**
	 * Posts the labels "60秒" down to "1秒" about one second apart, then the idle label, for 61
	 * label updates in all. The updates go through handler because only the main thread may touch
	 * the button.
	 */
	public void Countdown() {
		  Thread thread = new Thread() {
		   @Override
		   public void run() {
		     int i = 60;
		     while (i > 0) {
		      try {
		       countdownMessage = String.format("%d秒",i);
		       Message msg = handler.obtainMessage();
			   msg.arg1 = 4;
			   msg.sendToTarget();
			   // If the thread is interrupted, the rest of this wait is skipped, but i is still
			   // decremented, so the count always finishes.
			   sleep(1000);
		      } catch (InterruptedException e) {
		       e.printStackTrace();
		      }
		      i--;
		     }
		     countdownMessage = "获取验证码";
		     Message msg = handler.obtainMessage();
			 msg.arg1 = 4;
			 msg.sendToTarget();
		   }
		  };
		  thread.start();
		}
	private ForgetPassWordDAO dao;
	private String countdownMessage;
	private String resVarCode;
	private String resString;
	/**
	 * The handler is created in a field initializer while the activity is built on the main
	 * thread, so it binds to that thread's looper and handleMessage runs on the UI thread. arg1 2
	 * means a reset reply, 3 a code reply, and 4 a label refresh.
	 */
	Handler handler = new Handler() {  
        @Override  
        public void handleMessage(Message msg) {  
            super.handleMessage(msg);  
            switch(msg.arg1){
            case 2:
            	loading.dismiss();
				JSONObject res;
				try {
					// A reply that is not valid JSON, or that lacks "success" or "message", lands
					// in the catch and shows the network-error toast.
					res = JSONHelper.JSONTokener(resString);
					Boolean issucsses = res.getBoolean("success");
					if(issucsses){
						Toast.makeText(getApplicationContext(), "重置成功",Toast.LENGTH_SHORT).show();
						ForgetPasswordActivity.this.finish();
					}else{
						String message = res.getString("message");
						Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(getApplicationContext(),getResources().getString(R.string.pull_to_refresh_network_error),Toast.LENGTH_SHORT).show();
				}
            	break;
            case 3:
            	loading.dismiss();
            	try {
					res = JSONHelper.JSONTokener(resVarCode);
					Boolean success = res.getBoolean("success");
					if(success){
						// The countdown starts only after a successful send, so after a failed
						// send the button can be tapped again at once.
						Countdown();
					}else{
						Toast.makeText(getApplicationContext(), "发送失败",Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(getApplicationContext(), "发送失败",Toast.LENGTH_SHORT).show();
				}
            	break;
            case 4:
            	getVerCode.setText(countdownMessage);
            	break;
            }
        }  
 };  
	// 开一个线程 忘记密码
	public void runForgetpassword() {
		if (isNetworkConnected()) {
			// The visible loading dialog doubles as an in-flight guard, so a second tap while a
			// request runs does nothing.
			if (!loading.isShowing()) {
				// Problems are joined with newlines. For example, an empty code plus mismatched
				// passwords gives "验证码必填\n密码不一致". An empty password with a non-empty repeat
				// reports both the empty and the mismatch messages.
				String validcode, password, repassword,suggest="";
				validcode = viewUtil.getEditViewText(R.id.editVerCode);
				password = viewUtil.getEditViewText(R.id.editNewPW);
				repassword = viewUtil.getEditViewText(R.id.editRePW);
				if (validcode.equals(""))
					suggest += "验证码必填";
				if (password.equals(""))
					if(suggest.equals(""))
						suggest+="密码不可为空";
					else
						suggest+="\n密码不可为空";
				if (!password.equals(repassword)){
					if(suggest.equals(""))
						suggest+="密码不一致";
					else {
						suggest+="\n密码不一致";
					}
				}
				if (!suggest.equals("")) {
					Toast.makeText(getApplicationContext(), suggest,Toast.LENGTH_SHORT).show();
					return;
				}
				loading.show();
				new Thread() {
					public void run() {
						// The phone number is read on the worker thread when the request is sent,
						// and this path does not check it for emptiness.
						String phone = viewUtil.getEditViewText(R.id.editPhone);
						resString = dao.forgetpassword(validcode, password,phone);
						Message msg = handler.obtainMessage();
						msg.arg1 = 2;
						msg.sendToTarget();
					}
				}.start();
			}
		} else {
			Toast.makeText(getApplicationContext(),getResources().getString(R.string.pull_to_refresh_network_error),Toast.LENGTH_SHORT).show();
		}
	}
	
	// 开一个线程 获取验证码
	public void runGetVerCode() {
		if (isNetworkConnected()) {
			if (!loading.isShowing()) {
				String phone;
				phone = viewUtil.getEditViewText(R.id.editPhone);
				if (phone.equals(""))
					Toast.makeText(getApplicationContext(), "手机号必填",Toast.LENGTH_SHORT).show();
				else{
					loading.show();
					new Thread() {
						public void run() {
							resVarCode = dao.getVerCode(phone);
							Message msg = handler.obtainMessage();
							msg.arg1 = 3;
							msg.sendToTarget();
						}
					}.start();
				}
			}
		} else {
			Toast.makeText(getApplicationContext(),getResources().getString(R.string.pull_to_refresh_network_error),Toast.LENGTH_SHORT).show();
		}
	}
}
