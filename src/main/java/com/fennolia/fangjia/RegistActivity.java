/*
 * Runs the sign-up screen: it validates the form, asks the server to send a verification code and
 * blocks new requests during a countdown, then registers, logs in with the same credentials,
 * stores the returned user, creates and logs into the chat account, and closes. Each network call
 * runs on a new thread that writes its reply into a field and then posts a Message whose arg1
 * picks the branch in handler, so the field is always set before the message is sent. The shared
 * loading dialog also acts as a busy flag: most actions do nothing while it is showing.
 */
package com.fennolia.fangjia;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;
import com.fennolia.fangjia.dao.LoginDAO;
import com.fennolia.fangjia.dao.RegistDAO;
import com.fennolia.fangjia.entity.User;
import com.fennolia.fangjia.util.JSONHelper;

import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class RegistActivity extends BaseActivity {

	/**
	 * Sent back to LoginActivity in the result intent; it becomes true only after a successful app
	 * login, so leaving before then reports false.
	 */
	private boolean needReload;
	/**
	 * Raw verification-code reply, written by the worker thread and parsed in handler case 3.
	 */
	private String resVarCode;
	private RelativeLayout relComCode;
	private RegistDAO dao;
	/**
	 * Raw login reply, parsed in handler case 5.
	 */
	private String resString;
	/**
	 * city and region are set only from the picker screens in onActivityResult; region is cleared
	 * whenever a new city is chosen.
	 */
	private String city;
	private String region;
	private LoginDAO daoLogin;

	/**
	 * Raw registration reply, parsed in handler case 2.
	 */
	private String registString;
	private CheckBox agree;

	/**
	 * Text shown on the code button, also used as a lock: onClick only calls getVerCode while this
	 * is null (never requested) or back at its idle label.
	 */
	private String countdownMessage;
	private List<Map<String, ?>> list;
	/**
	 * Password kept by runRegister and later passed to runCreateUser from handler case 5.
	 */
	private String passWord;

	/**
	 * Called when the activity is first created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regist);

		// Routes taps on these views to onClick; relativeLayout10 and relativeLayout11 open the
		// city and region pickers.
		viewUtil.setViewLister(R.id.imageBack);
		viewUtil.setViewLister(R.id.register);
		viewUtil.setViewLister(R.id.getVerCode);
		viewUtil.setViewLister(R.id.useragree);
		viewUtil.setViewLister(R.id.relativeLayout10);
		viewUtil.setViewLister(R.id.relativeLayout11);
		needReload = false;
		relComCode = (RelativeLayout) findViewById(R.id.relativeLayout9);
		agree = (CheckBox) findViewById(R.id.agree);

		dao = new RegistDAO();
		daoLogin = new LoginDAO();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The request codes match the startActivityForResult calls in onClick: 1 for the city
		// list, 2 for the region list.
		switch (requestCode) {
		case 1: // 城市
			if (data != null && data.getStringExtra("city") != null) {
				city = data.getStringExtra("city");
				viewUtil.setTextView(R.id.city, city);
				// A new city makes the old region invalid, so both the label and the field are
				// cleared and runRegister rejects the form until a region is picked again.
				viewUtil.setTextView(R.id.region, "");
				region = "";
			}
			break;
		case 2: // 区域
			// An empty region is ignored, but a missing extra (null) passes this test and sets
			// region to null, which runRegister treats the same as unselected.
			if (data != null && !"".equals(data.getStringExtra("region"))) {
				region = data.getStringExtra("region");
				viewUtil.setTextView(R.id.region, region);
			}
			break;
		}

	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) // 捕获返回事件
	{
		// Only the back key is handled here: it sets the same result as the back button in
		// onClick, and super.onKeyDown then performs the normal back handling that closes the
		// screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent loginIntent = new Intent(RegistActivity.this,
					LoginActivity.class);
			loginIntent.putExtra("needReload", needReload);
			setResult(1, loginIntent);
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Runs on its own thread so the one-second sleeps never block the UI; each tick only updates
	 * countdownMessage and posts arg1 4, and handler copies the text onto the button. Example: the
	 * first tick shows "60秒", the last "1秒", and about sixty seconds after the start the label
	 * returns to "获取验证码".
	 */
	public void Countdown() {
		Thread thread = new Thread() {
			@Override
			public void run() {
				for (int i = 60; i > 0; i--) {
					try {
						countdownMessage = String.format("%d秒", i);
						Message msg = handler.obtainMessage();
						msg.arg1 = 4;
						msg.sendToTarget();
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				// Restoring exactly this label unlocks the button, because onClick compares
				// against the same string.
				countdownMessage = "获取验证码";
				Message msg = handler.obtainMessage();
				msg.arg1 = 4;
				msg.sendToTarget();
			}
		};
		thread.start();
	}

	/**
	 * 获取验证码
	 */
	public void getVerCode() {
		// Sends the request only when online and no other request is running; the phone check is
		// by length only, so any 11-character text passes and a 10-digit number gets the "手机号不正确"
		// toast.
		if (isNetworkConnected()) {
			if (!loading.isShowing()) {
				final String phone = viewUtil.getEditViewText(R.id.editPhone);
				String prompt = "";
				// Text equal to the required-field message is rejected with that same message.
				if (phone.equals("手机号必填")) {
					prompt += "手机号必填";
				} else {
					boolean isNum = false;
					if (phone.length() == 11) {
						isNum = true;
					}
					if (!isNum) {
						prompt += "手机号不正确\n";
					}
					if (prompt != "") {
						// Drops the newline added after the last message before showing the toast.
						prompt = prompt
								.substring(0, prompt.length() - 1);
						Toast.makeText(getApplicationContext(), prompt,
								Toast.LENGTH_SHORT).show();
					} else {
						// Shown before the thread starts and dismissed in handler case 3, which
						// blocks repeat requests meanwhile.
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
			}
		} else {
			Toast.makeText(getApplicationContext(),
					getResources().getString(R.string.pull_to_refresh_network_error),
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 注册
	 */
	public void runRegister() {
		// Checks the fields in a fixed order and stops at the first failure with a toast naming
		// it: user name, phone (non-empty, 11 characters), verification code, password, company
		// code, city, region, then the agreement box. Only when all pass does it show the loading
		// dialog and send everything to RegistDAO on a worker thread, whose reply goes to handler
		// case 2.
		if (isNetworkConnected()) {
			if (!loading.isShowing()) {
				final String username = viewUtil
						.getEditViewText(R.id.editUserName);
				String prompt = "";
				if (username == null || username.equals("")) {
					prompt += "用户名必填\n";
					Toast.makeText(getApplicationContext(), "用户名必填",
							Toast.LENGTH_SHORT).show();

				} else {
					// matches() needs the whole name to fit, so "ab_1" passes but "ab-1" or a name
					// with a space is rejected.
					Pattern p = Pattern.compile("[a-z0-9A-Z_]+");
					Matcher m = p.matcher(username);
					if (!m.matches()) {
						Toast.makeText(getApplicationContext(), "用户名请使用英文或数字",
								Toast.LENGTH_SHORT).show();
					} else {
						final String phone = viewUtil
								.getEditViewText(R.id.editPhone);
						if (phone == null || phone.equals("")) {
							prompt += "手机号必填\n";
							Toast.makeText(getApplicationContext(), "手机号必填",
									Toast.LENGTH_SHORT).show();

						} else {
							boolean isNum = phone.length() == 11;
							if (!isNum) {
								prompt += "手机号不正确\n";
								Toast.makeText(getApplicationContext(), "手机号不正确",
										Toast.LENGTH_SHORT).show();
							} else {
								final String validcode = viewUtil
										.getEditViewText(R.id.editVerCode);
								if (validcode == null || validcode.equals("")) {
									prompt += "请填写验证码\n";
									Toast.makeText(getApplicationContext(),
											"请填写验证码", Toast.LENGTH_SHORT).show();
								} else {
									final String password = viewUtil
											.getEditViewText(R.id.editPW);
									// Stored before the empty check, so passWord holds whatever
									// was typed the last time validation reached this point.
									this.passWord = password;
									if (password == null
											|| password.equals("")) {
										prompt += "密码不可为空\n";
										Toast.makeText(getApplicationContext(),
												"密码不可为空", Toast.LENGTH_SHORT)
												.show();
									} else {

										final String comCode = viewUtil
												.getEditViewText(R.id.editComCode);
										if (comCode == null
												|| comCode.equals("")) {
											prompt += "请填写公司码\n";
											Toast.makeText(getApplicationContext(),
													"请填写公司码",
													Toast.LENGTH_SHORT).show();
										} else {

											if (this.city == null
													|| this.city.equals("")) {
												prompt += "请选择城市\n";
												Toast.makeText(
														getApplicationContext(),
														"请选择城市",
														Toast.LENGTH_SHORT)
														.show();
											} else {

												if (this.region == null
														|| this.region
																.equals("")) {
													prompt += "请选择区域\n";
													Toast.makeText(
															getApplicationContext(),
															"请选择区域",
															Toast.LENGTH_SHORT)
															.show();
												} else {

													if (!agree.isChecked()) {
														prompt += "请同意用户协议\n";
														Toast.makeText(
																getApplicationContext(),
																"请同意用户协议",
																Toast.LENGTH_SHORT)
																.show();
													} else {
														loading.show();
														new Thread() {
															public void run() {
																registString = dao
																		.register(
																				username,
																				password,
																				phone,
																				validcode,
																				comCode,
																				city,
																				region);
																Message msg = handler
																		.obtainMessage();
																msg.arg1 = 2;
																msg.sendToTarget();
															}
														}.start();
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		} else {
			Toast.makeText(getApplicationContext(),
					getResources().getString(R.string.pull_to_refresh_network_error),
					Toast.LENGTH_SHORT).show();
		}
	}
	// 环信创建用户
	public void runCreateUser(final String username, final String password) {
		// Creates the chat account on a worker thread, naming it after getUser().getId() with "_1"
		// appended, so a user with id 42 gets "42_1"; this relies on setUser having run in handler
		// case 5. Success posts arg1 1, which leads to runLoginHuanxin; an EaseMobException posts
		// arg1 7.
		if (isNetworkConnected()) {
			if (!loading.isShowing()) {
				loading.show();
				new Thread(new Runnable() {
					public void run() {
						try {
							// 调用sdk注册方法
							EMChatManager
									.getInstance()
									.createAccountOnServer(
											getUser().getId() + "_1",
											"123456");

							Message msg = handler.obtainMessage();
							msg.arg1 = 1;
							msg.sendToTarget();
						} catch (final EaseMobException e) {
							Message msg = handler.obtainMessage();
							msg.arg1 = 7;
							msg.sendToTarget();
						}
					}
				}).start();

			}
		} else {
			Toast.makeText(getApplicationContext(),
					getResources().getString(R.string.pull_to_refresh_network_error),
					Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * Logs in to the app server with the just-registered credentials; the reply lands in resString
	 * and is parsed in handler case 5.
	 */
	public void runLogin(final String username, final String password) {
		if (isNetworkConnected()) {
			if (!loading.isShowing()) {
				loading.show();
				new Thread() {
					public void run() {
						resString = daoLogin.login(username, password);
						Message msg = handler.obtainMessage();
						msg.arg1 = 5;
						msg.sendToTarget();
					}
				}.start();
			}
		} else {
			Toast.makeText(getApplicationContext(),
					getResources().getString(R.string.pull_to_refresh_network_error),
					Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * 登录
	 */
	public void runLoginHuanxin() {
		// Logs into the chat service under the same account name scheme as runCreateUser. The
		// callback never touches views itself; it posts 6 after loading local groups and
		// conversations, or 7 on a login error or any exception while loading.
		if (isNetworkConnected()) {
			if (!loading.isShowing()) {
				loading.show();
				EMChatManager.getInstance().login(getUser().getId() + "_1",
						"123456", new EMCallBack() {// 回调
							@Override
							public void onSuccess() {
								try {
									// manually load all local groups and
									// conversations
									EMGroupManager.getInstance().loadAllGroups();
									EMChatManager.getInstance()
											.loadAllConversations();
									Message msg = handler.obtainMessage();
									msg.arg1 = 6;
									msg.sendToTarget();

								} catch (Exception e) {
									e.printStackTrace();
									Message msg = handler.obtainMessage();
									msg.arg1 = 7;
									msg.sendToTarget();
								}

							}

							// Progress is ignored; the loading dialog stays until case 6 or 7
							// dismisses it.
							@Override
							public void onProgress(int progress, String status) {

							}

							@Override
							public void onError(int code, String message) {
								Message msg = handler.obtainMessage();
								msg.arg1 = 7;
								msg.sendToTarget();
							}
						});
			}
		} else {
			Toast.makeText(getApplicationContext(),
					getResources().getString(R.string.pull_to_refresh_network_error),
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.imageBack:
			Intent loginIntent = new Intent(RegistActivity.this,
					LoginActivity.class);
			// Same result as the back key, so LoginActivity learns whether a login succeeded
			// however the screen is left.
			loginIntent.putExtra("needReload", needReload);
			setResult(1, loginIntent);

			finish();
			break;
		case R.id.register:
			runRegister();
			break;
		case R.id.getVerCode:
			// Taps during the countdown are ignored.
			if (countdownMessage == null
					|| countdownMessage.equals("获取验证码")) {
				getVerCode();
			}
			break;
		case R.id.relativeLayout10:
			Intent intent=new Intent();
			intent.setClass(RegistActivity.this, CityListActivity.class);
			startActivityForResult(intent, 1);
			break;
		case R.id.relativeLayout11:

			// Regions are listed per city, so a city must be chosen first; it is passed to
			// RegionActivity as the "city" extra.
			if (this.city == null || this.city.equals("")) {
				Toast.makeText(getApplicationContext(), "请选择城市",
						Toast.LENGTH_SHORT).show();
			} else {

				Intent regionIntent=new Intent();
				regionIntent.setClass(RegistActivity.this, RegionActivity.class);
				regionIntent.putExtra("city", this.city);
				startActivityForResult(regionIntent, 2);
			}
			break;
		case R.id.useragree:
			Intent agreementIntent=new Intent();
			agreementIntent.setClass(this,AgreementActivity.class);
			startActivity(agreementIntent);
			break;

		}
	}

	/**
	 * Created with the activity, so it runs on the UI thread and worker threads reach the views
	 * only through it. arg1 codes: 1 chat account created, 2 registration reply, 3
	 * verification-code reply, 4 countdown tick, 5 login reply, 6 chat login succeeded, 7 chat
	 * step failed.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.arg1) {
			case 1:
				loading.dismiss();
				runLoginHuanxin();

				break;
			case 2:
				loading.dismiss();
				try {
					// A reply that is not JSON or lacks "success" throws JSONException and shows
					// the network error toast.
					JSONObject res = JSONHelper.JSONTokener(registString);
					Boolean issucsses = res.getBoolean("success");
					if (issucsses) {
						// Reads the name and password before the fields are cleared below;
						// runLogin captures them as final parameters.
						runLogin(
								viewUtil.getEditViewText(R.id.editUserName),
								viewUtil.getEditViewText(R.id.editPW));

						viewUtil.setEditViewText(R.id.editUserName, "");
						viewUtil.setEditViewText(R.id.editPW, "");
						viewUtil.setEditViewText(R.id.editPhone, "");
						viewUtil.setEditViewText(R.id.editVerCode,
								"");
						Toast.makeText(getApplicationContext(), "注册成功！",
								Toast.LENGTH_LONG).show();

					} else {
						String message = res.getString("message");
						Toast.makeText(getApplicationContext(), message,
								Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(getApplicationContext(),
							getResources().getString(R.string.pull_to_refresh_network_error),
							Toast.LENGTH_SHORT).show();
				}
				break;
			case 3:
				loading.dismiss();
				try {
					JSONObject res = JSONHelper.JSONTokener(resVarCode);
					Boolean success = res.getBoolean("success");
					if (success) {
						// The countdown starts only after the server confirms the send, so a
						// failed send leaves the button usable at once.
						Countdown();
					} else {
						Toast.makeText(getApplicationContext(), "发送失败",
								Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(getApplicationContext(), "发送失败",
							Toast.LENGTH_SHORT).show();
				}
				break;
			case 4:
				viewUtil.setButtonText(R.id.getVerCode,
						countdownMessage);
				break;
			case 5:
				loading.dismiss();
				try {

					JSONObject res = JSONHelper.JSONTokener(resString);
					Boolean issucsses = res.getBoolean("success");

					if (issucsses) {
						// Every field is read with getString, so a reply missing any of these keys
						// throws, shows the network error toast and leaves the user unset.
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
						user.setBirthday(data.getString("birthday"));
						user.setDegrees(data.getString("degree"));
						user.setWorkingYears(data.getString("careeryear"));
						user.setResume(data.getString("desc"));
						user.setPosition(data.getString("position"));

						// Must run before runCreateUser and runLoginHuanxin, which build the chat
						// account name from getUser().getId().
						setUser(user);
						runCreateUser(data.getString("id"), passWord);
						// From here the caller is told to reload, whether or not the chat steps
						// that follow succeed.
						needReload = true;
						Intent loginIntent = new Intent(RegistActivity.this,
								LoginActivity.class);
						loginIntent.putExtra("needReload", needReload);
						setResult(1, loginIntent);
						runLoginHuanxin();
					} else {
						String message = res.getString("message");
						Toast.makeText(getApplicationContext(), message,
								Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(getApplicationContext(),
							getResources().getString(R.string.pull_to_refresh_network_error),
							Toast.LENGTH_SHORT).show();
				}
				break;
			case 6: // 环信登陆成功
				loading.dismiss();
				// Closing only after the chat login leaves the user logged in on both the app
				// server and the chat service.
				finish();
				break;
			case 7: // 环信登陆失败
				loading.dismiss();
				// The screen stays open; needReload may already be true, so leaving it still tells
				// LoginActivity to reload.
				Toast.makeText(getApplicationContext(),"IM登陆失败",Toast.LENGTH_SHORT).show();
				break;
			}
		}

	};

}
