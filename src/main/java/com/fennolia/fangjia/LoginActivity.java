/*
 * Signs a user in in two stages, first an account login over the network and then a login to the
 * chat SDK, and opens MainActivity once both succeed. runLogin reads the form and calls LoginDAO
 * on a worker thread, which stores the reply in resString. The handler then parses that reply on
 * the UI thread. A good reply saves the User and starts runLoginHuanxin, whose callbacks post
 * codes 2 or 3 back to the same handler. needReload goes back to the caller with result code 1 so
 * it knows whether a login happened.
 */
package com.fennolia.fangjia;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.fennolia.fangjia.dao.LoginDAO;
import com.fennolia.fangjia.entity.User;
import com.fennolia.fangjia.util.DataFormat;
import com.fennolia.fangjia.util.JSONHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		viewUtil.setViewLister(R.id.imageBack);
		viewUtil.setViewLister(R.id.btnLogin);
		viewUtil.setViewLister(R.id.btnRegister);
		viewUtil.setViewLister(R.id.btnFogetPassword);
		dao = new LoginDAO();
		needReload = false;
		// A stored session skips the form and goes straight to the main screen.
		if (isLoggedIn()) {
			Intent intent = new Intent();
			intent.setClass(this, MainActivity.class);
			startActivity(intent);
			finish();
		}
	}

	/**
	 * Back returns result code 1 with needReload, telling the caller whether a login succeeded
	 * during this visit.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(LoginActivity.this, MainActivity.class);
			intent.putExtra("needReload", needReload);
			setResult(1, intent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 is the register screen started from onClick.
		switch (requestCode) {
		case 1:
			// A missing result, such as the user backing out of registering, is ignored; only a
			// true needReload moves on to the main screen. The extra sent on is this activity's
			// own needReload, not the returned one.
			if (data != null && data.getBooleanExtra("needReload", false)) {
				Intent intent = new Intent(LoginActivity.this, MainActivity.class);
				intent.putExtra("needReload", needReload);
				setResult(1, intent);
				intent = new Intent();
				intent.setClass(this, MainActivity.class);
				startActivity(intent);
				finish();
			}
			break;
		}
	}

	/**
	 * arg1 carries one of three codes: 1 is the account login reply, 2 is chat SDK login success
	 * and 3 is chat SDK failure. The handler is created along with the activity on the UI thread,
	 * so every branch may touch views.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.arg1) {
			case 1:
				// The dialog must be dismissed first, because runLoginHuanxin returns early while
				// it is showing.
				loading.dismiss();
				try {
					// Any missing key makes getString throw JSONException, which ends in the
					// network-error toast, so setUser is reached only when every field was read.
					JSONObject res = JSONHelper.JSONTokener(resString);
					Boolean issucsses = res.getBoolean("success");
					if (issucsses) {
						JSONObject data = res.getJSONObject("data");
						User user = new User();
						user.setId(data.getString("id"));
						user.setUserName(data.getString("username"));
						user.setName(data.getString("name"));
						user.setPhone(data.getString("phone"));
						user.setCity(data.getString("city"));
						user.setRegion(data.getString("district"));
						user.setIsdeliver(data.getString("isdeliver"));
						user.setSex(data.getString("sex"));
						user.setAvatarurl(data.getString("avatarurl"));
						user.setCompanyid(data.getString("companyid"));
						user.setCompanyname(data.getString("companyname"));
						user.setBirthday(DataFormat.formatDate(data.getString("birthday"), "yyyy-MM-dd"));
						user.setDegrees(data.getString("degree"));
						user.setWorkingYears(DataFormat.formatDate(data.getString("careeryear"), "yyyy-MM-dd"));
						user.setResume(data.getString("desc"));
						user.setPosition(data.getString("position"));
						// The user is saved before runLoginHuanxin, which reads its id.
						setUser(user);
						needReload = true;
						Intent intent = new Intent(LoginActivity.this, MainActivity.class);
						intent.putExtra("needReload", needReload);
						setResult(1, intent);
						// The main screen is not opened here; that waits for code 2.
						runLoginHuanxin();
					} else {
						String message = res.getString("message");
						Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(getApplicationContext(), getResources().getString(R.string.pull_to_refresh_network_error), Toast.LENGTH_SHORT).show();
				}
				break;
			case 2:
				loading.dismiss();
				// The chat nickname is set from the saved user's name before leaving.
				EMChatManager.getInstance().updateCurrentUserNick(getUser().getName());
				Intent intent = new Intent();
				intent.setClass(LoginActivity.this, MainActivity.class);
				startActivity(intent);
				finish();
				break;
			case 3:
				loading.dismiss();
				Toast.makeText(getApplicationContext(), "IM登陆失败", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	private LoginDAO dao;
	/**
	 * Written by the worker thread in runLogin and read by the handler once message code 1
	 * arrives.
	 */
	private String resString;
	private String passWord;
	/**
	 * False until an account login succeeds here; sent back to the caller as the needReload extra.
	 */
	private boolean needReload;

	public void runLogin() {
		if (isNetworkConnected()) {
			// An open dialog means a login is already in flight, so repeated taps are dropped.
			if (loading.isShowing()) {
				return;
			}
			final String username = viewUtil.getEditViewText(R.id.userName);
			// A null or empty phone number stops here with a toast; the password below is checked
			// the same way.
			if (username == null || username.equals("")) {
				Toast.makeText(getApplicationContext(), "手机号必填", Toast.LENGTH_SHORT).show();
				return;
			}
			final String password = viewUtil.getEditViewText(R.id.password);
			passWord = password;
			if (password == null || password.equals("")) {
				Toast.makeText(getApplicationContext(), "密码不可为空", Toast.LENGTH_SHORT).show();
				return;
			}
			loading.show();
			// The network call runs off the UI thread, and its reply reaches the UI only through
			// the handler message.
			new Thread() {
				public void run() {
					resString = dao.login(username, password);
					Message msg = handler.obtainMessage();
					msg.arg1 = 1;
					msg.sendToTarget();
				};
			}.start();

		} else {
			Toast.makeText(getApplicationContext(), getResources().getString(R.string.pull_to_refresh_network_error), Toast.LENGTH_SHORT).show();
		}
	}

	// 环信登陆
	public void runLoginHuanxin() {
		if (isNetworkConnected()) {
			if (loading.isShowing()) {
				return;
			}
			loading.show();
			// The chat account name is the user id plus a suffix, so id 42 gives 42_1.
			String currentUsername = getUser().getId() + "_1";
			String currentPassword = "IM_PASSWORD_PLACEHOLDER";
			// The callbacks report back only through the handler, so both success and failure end
			// with the dialog dismissed.
			EMChatManager.getInstance().login(currentUsername, currentPassword, new EMCallBack() {// 回调
						@Override
						public void onSuccess() {
							try {
								// Groups and conversations are loaded before success is signalled;
								// an exception here is reported as failure code 3 instead.
								EMGroupManager.getInstance().loadAllGroups();
								EMChatManager.getInstance().loadAllConversations();
								Message msg = handler.obtainMessage();
								msg.arg1 = 2;
								msg.sendToTarget();
							} catch (Exception e) {
								e.printStackTrace();
								Message msg = handler.obtainMessage();
								msg.arg1 = 3;
								msg.sendToTarget();
							}
						}

						@Override
						public void onProgress(int progress, String status) {
						}

						@Override
						public void onError(int code, String message) {
							// hide the loading dialog and report the IM login failure
							Message msg = handler.obtainMessage();
							msg.arg1 = 3;
							msg.sendToTarget();
						}
					});

		} else {
			Toast.makeText(getApplicationContext(), getResources().getString(R.string.pull_to_refresh_network_error), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageBack:
			Intent intent = new Intent(LoginActivity.this, MainActivity.class);
			intent.putExtra("needReload", needReload);
			setResult(1, intent);
			finish();
			break;
		case R.id.btnLogin:
			runLogin();
			break;
		case R.id.btnRegister:
			intent = new Intent();
			intent.setClass(this, RegistActivity.class);
			// Request code 1 ties this to the register branch of onActivityResult.
			startActivityForResult(intent, 1);
			break;
		case R.id.btnFogetPassword:
			intent = new Intent();
			intent.setClass(this, ForgetPasswordActivity.class);
			startActivity(intent);
			break;
		}
	}
}
