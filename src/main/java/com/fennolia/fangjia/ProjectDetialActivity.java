/*
 * Shows a project's detail page in a WebView and lets the user favorite, like, share or recommend
 * the project. onCreate loads the page with the user id, or 0 when logged out, and registers the
 * share platforms. It then asks the server in the background which actions the user has already
 * taken. Each server call runs on a new thread and posts a message whose arg1 picks a branch in
 * handler, which parses the JSON reply on the main thread and updates the icons together with the
 * hasCol and hasPri flags. needReload goes back to the caller as the result whenever the screen is
 * left by the back key or back button.
 */
package com.fennolia.fangjia;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fennolia.fangjia.dao.ProjectDetialDAO;
import com.fennolia.fangjia.global.Config;
import com.fennolia.fangjia.util.JSONHelper;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.TencentWbShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.TencentWBSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import org.json.JSONException;
import org.json.JSONObject;

public class ProjectDetialActivity extends BaseActivity {
	/**
	 * Project id from the "id" extra; it goes into the page URL, the share URL and every server
	 * request.
	 */
	private String id;
	private String projectName;
	private WebView proDetial;
	private ProjectDetialDAO dao;
	/**
	 * Reply of the delete-favorite request; the worker thread writes it here and handler case 4
	 * reads it, instead of passing it in msg.obj.
	 */
	private String resDel;
	private String imageurl;

	private ImageView imgCollection;
	private ImageView imgPrise;
	private TextView labCollection;
	private TextView labPrise;

	/**
	 * True while the user has this project favorited; decides whether a tap on btnCollection adds
	 * or removes it.
	 */
	private boolean hasCol;
	/**
	 * True while the user has liked this project; decides whether btnPrise likes or unlikes.
	 */
	private boolean hasPri;
	/**
	 * Id of the user's favorite record, which delFavorite needs instead of the project id; it
	 * comes from "itemid" in the state reply or from "data" after a successful favorite.
	 */
	private String itemid;
	/**
	 * Set true after a favorite is removed and false after one is added, so the caller can tell
	 * whether its list is stale.
	 */
	private boolean needReload;
	
	/**
	 * Share service shared by initShare, initShareData and onActivityResult, so platform setup,
	 * share content and SSO callbacks all act on one controller.
	 */
	final UMSocialService  mController = UMServiceFactory.getUMSocialService("com.umeng.share");
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_project_detial);
		viewUtil.setViewLister(R.id.imageBack);
		viewUtil.setViewLister(R.id.btnCollection);
		viewUtil.setViewLister(R.id.btnPrise);
		viewUtil.setViewLister(R.id.btnShare);
		viewUtil.setViewLister(R.id.btnRecommend);
		imgCollection = (ImageView) findViewById(R.id.imgCollection);
		imgPrise = (ImageView) findViewById(R.id.imgPrise);
		labCollection = (TextView) findViewById(R.id.labCollection);
		labPrise = (TextView) findViewById(R.id.labPrise);
		
		Intent intent = getIntent();
		id = intent.getStringExtra("id");
		projectName = intent.getStringExtra("projectName");
		imageurl = intent.getStringExtra("imageurl");
		dao = new ProjectDetialDAO();

		proDetial = (WebView) findViewById(R.id.proDetial);
		proDetial.getSettings().setJavaScriptEnabled(true);

		// The page is personalised by user id; a logged-out visitor is sent as userid=0.
		if (isLoggedIn()) {
			proDetial.loadUrl(Config.webUrl + "project/detail?projectid=" + id
					+ "&userid=" + getUser().getId());
		} else {
			proDetial.loadUrl(Config.webUrl + "project/detail?projectid=" + id
					+ "&userid=0");
		}
		// Returning true after loadUrl keeps every followed link inside this WebView instead of
		// handing it to another app.
		proDetial.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		proDetial.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				// The loading dialog is closed only once the page reports full progress.
				if (newProgress == 100) {
					loading.dismiss();
				}
			}
		});
		
		// Both flags start as "not done"; the state reply in handler case 3 may set them.
		hasCol = false;
		hasPri = false;
		needReload = false;
		
		initShare(); // 社会化分享的初始化函数，主要用于添加微信、微信朋友圈等的支持
		// Starts the background state query; its reply arrives in handler case 3 and sets itemid
		// and the two flags.
		runProjectDetailOpr();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key sets the same result as the back button, code 1 with needReload; super then
		// performs the normal back handling.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			Intent resultIntent = new Intent(this, MyCollectionActivity.class);
			resultIntent.putExtra("needReload", needReload);
			setResult(1, resultIntent);
		}
		return super.onKeyDown(keyCode, event); 
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);  
		// The share controller only has a handler for request codes it started, so a null result
		// means the reply is not a share login and is ignored.
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode) ;  
		if(ssoHandler != null){
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}
	
	/**
	 * Registers each share platform: WeChat, WeChat Moments, QQ and QZone add themselves to the
	 * SDK, while Sina and Tencent Weibo are set as SSO handlers on the controller config.
	 */
	private void initShare() {
		// 支持微信
		UMWXHandler wxHandler = new UMWXHandler(this, Config.weixin_appid,
				Config.weixin_appSecret);
		wxHandler.addToSocialSDK();

		// 支持微信朋友圈
		UMWXHandler wxCircleHandler = new UMWXHandler(this, Config.weixin_appid, Config.weixin_appSecret);
		// Same app id as the WeChat handler; setToCircle makes this second handler post to
		// Moments.
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();

		// 参数1为当前Activity, 参数2为开发者在QQ互联申请的APP ID,
		// 参数3为开发者在QQ互联申请的APP kEY.
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(this,
				Config.qq_appid,
				Config.qq_appkey);
		qqSsoHandler.addToSocialSDK();

		// 设置新浪SSO handler
		mController.getConfig().setSsoHandler(new SinaSsoHandler());
		// 设置腾讯微博SSO handler
		mController.getConfig().setSsoHandler(new TencentWBSsoHandler());

		QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(this,Config.qq_zone_appid,
				Config.qq_zone_appkey);

		qZoneSsoHandler.addToSocialSDK();
	}
	/**
	 * Builds one share content per platform with the same title, text, link and image from
	 * imageurl; each setShareMedia call stores the content for its own platform. It runs on every
	 * share tap, so the link carries the current user id.
	 */
	private void initShareData(String title, String content, String url) {
		WeiXinShareContent weixinContent = new WeiXinShareContent();
		weixinContent.setTitle(title);
		weixinContent.setTargetUrl(url);
		weixinContent.setShareContent(content);

		weixinContent.setShareImage(new UMImage(ProjectDetialActivity.this,
				imageurl));
		mController.setShareMedia(weixinContent);

		CircleShareContent circleMedia = new CircleShareContent();
		circleMedia.setShareContent(content);

		circleMedia.setTargetUrl(url);
		circleMedia.setTitle(title);
		circleMedia.setShareImage(new UMImage(ProjectDetialActivity.this,imageurl));
		mController.setShareMedia(circleMedia);

		QQShareContent qqShareContent = new QQShareContent();
		qqShareContent.setShareContent(content);
		qqShareContent.setTitle(title);
		qqShareContent.setShareImage(new UMImage(ProjectDetialActivity.this,
				imageurl));
		qqShareContent.setTargetUrl(url);
		mController.setShareMedia(qqShareContent);

		// 设置QZone的分享内容
		QZoneShareContent qzone = new QZoneShareContent();
		// QZone gets the link appended to its text as well as set as the target, unlike the other
		// platforms.
		qzone.setShareContent(content+url);
		qzone.setTargetUrl(url);
		qzone.setTitle(title);
		UMImage img = new UMImage(ProjectDetialActivity.this,imageurl);
		qzone.setShareImage(img);
		mController.setShareMedia(qzone);

		TencentWbShareContent tenWB = new TencentWbShareContent();		
		tenWB.setShareContent(content);
		// 设置tencent分享内容的图片
		tenWB.setShareImage(new UMImage(ProjectDetialActivity.this, imageurl));
		tenWB.setTitle(title);
		tenWB.setTargetUrl(url);
		mController.setShareMedia(tenWB);
		
	       // 设置新浪微博的分享内容
		SinaShareContent sinaShare = new SinaShareContent();
		sinaShare.setShareContent(content);
		sinaShare.setTitle(title);
		sinaShare.setShareImage(new UMImage(ProjectDetialActivity.this, imageurl));
		sinaShare.setTargetUrl(url);
		mController.setShareMedia(sinaShare);
	}
	
	@Override
	public void onClick(View view) {
		Intent resultIntent = null;
		switch (view.getId()) {
		// Same result as the back key, but this path must call finish itself.
		case R.id.imageBack:
			resultIntent = new Intent(this, MyCollectionActivity.class);
			resultIntent.putExtra("needReload", needReload);
			setResult(1, resultIntent);
			this.finish();
			break;
		case R.id.btnCollection:
			// The click toggles: with hasCol true it removes the favorite, otherwise it adds one.
			if (hasCol) {
				runDelFavorite();
			} else {
				runFavoriteTask();
			}
			break;
		case R.id.btnPrise:
			if (hasPri) {
				runDelHeartTask();
			} else {
				runHeartTask();
			}
			break;
		case R.id.btnShare:
			// Share content is rebuilt before openShare so the panel uses this project: a fixed
			// title, the project name as text and a DetailShare link with project and user ids.
			initShareData("房加客", projectName, Config.webUrl + "project/DetailShare?projectid=" + id
					+ "&userid=" + getUser().getId());
			mController.openShare(this, false);
			break;
		case R.id.btnRecommend:
			Intent intent = new Intent();
			// Recommend opens MyContract and hands it this project's id.
			intent.setClass(this, MyContract.class);
			intent.putExtra("projectId", id);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	/**
	 * Writes to resDel, so its reply is kept apart from the replies the other requests hand on in
	 * their messages.
	 */
	public void runDelFavorite() {// 删除我的收藏
		// The isShowing check makes a second tap do nothing while a request is pending, because
		// the dialog stays up until handler dismisses it.
		if (isNetworkConnected()) {
			if (!loading.isShowing()) {
				loading.show();
				new Thread() {
					@Override
					public void run() {
						// Deletion is addressed by itemid, so it needs either the state reply or a
						// successful favorite to have set it first.
						resDel = dao.delFavorite(getUser().getId(), itemid);
						Message msg = handler.obtainMessage();
						msg.arg1 = 4;
						msg.sendToTarget();
					}
				}.start();
			}
		} else {
			Toast.makeText(getApplicationContext(),
					getResources().getString(R.string.pull_to_refresh_network_error), Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * Unlike the other actions, favoriting first requires a login; a logged-out user is sent to
	 * LoginActivity and no request is made.
	 */
	public void runFavoriteTask() {
		if (!isLoggedIn()) {
			Intent intent = new Intent();
			intent.setClass(this, LoginActivity.class);
			startActivity(intent);
		} else {
			if (isNetworkConnected()) {
				if (!loading.isShowing()) {
					loading.show();
					new Thread() {
						@Override
						public void run() {
							String resString = dao.favoriteTask(getUser().getId(),
									id, getUser().getId());
							Message msg = handler.obtainMessage();
							msg.obj = resString;
							// arg1 2 routes the reply to handler's favorite-added branch.
							msg.arg1 = 2;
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
	}

	/**
	 * Sends a like request; the reply is routed by arg1 1. The isShowing guard blocks a repeat
	 * while one is pending.
	 */
	public void runHeartTask() {
		if (isNetworkConnected()) {
			if (!loading.isShowing()) {
				loading.show();
				new Thread() {
					@Override
					public void run() {
						String resString = dao.heartTask(getUser().getId(), id,
								getUser().getId());
						Message msg = handler.obtainMessage();
						msg.obj = resString;
						msg.arg1 = 1;
						msg.sendToTarget();
					}
				}.start();
			}
		} else {
			Toast.makeText(getApplicationContext(),
					getResources().getString(R.string.pull_to_refresh_network_error), Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * Sends an unlike request; its reply is handled by handler case 5.
	 */
	public void runDelHeartTask() {
		if (isNetworkConnected()) {
			if (!loading.isShowing()) {
				loading.show();
				new Thread() {
					@Override
					public void run() {
						String resString = dao.delHeartTask(getUser().getId(), id,
								getUser().getId());
						Message msg = handler.obtainMessage();
						msg.obj = resString;
						msg.arg1 = 5;
						msg.sendToTarget();
					}
				}.start();
			}
		} else {
			Toast.makeText(getApplicationContext(),
					getResources().getString(R.string.pull_to_refresh_network_error), Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * Runs without showing the loading dialog or checking it, so handler case 3 does not dismiss
	 * it either.
	 */
	public void runProjectDetailOpr() {
		if (isNetworkConnected()) {
			new Thread() {
				@Override
				public void run() {
					String resString = dao.getProjectDetailOpr(getUser().getId(), id);
					Message msg = handler.obtainMessage();
					msg.obj = resString;
					msg.arg1 = 3;
					msg.sendToTarget();
				}
			}.start();
		} else {
			Toast.makeText(getApplicationContext(),
					getResources().getString(R.string.pull_to_refresh_network_error), Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * Created on the main thread, so handleMessage runs there and may touch views. arg1 codes: 1
	 * like, 2 favorite, 3 initial state, 4 remove favorite, 5 unlike. A reply that fails to parse
	 * is only printed and leaves the flags and icons unchanged.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String resString = (String) msg.obj;
			switch (msg.arg1) {
			case 1:
				loading.dismiss();
				try {
					JSONObject res = JSONHelper.JSONTokener(resString);
					Boolean issucsses = res.getBoolean("success");
					if (issucsses) {
						Toast.makeText(getApplicationContext(), "点赞成功", Toast.LENGTH_SHORT)
								.show();
						imgPrise.setImageResource(R.drawable.p_prise1);
						hasPri = true;
					} else {
						// On a failed action the server's own message is shown and no state
						// changes.
						String message = res.getString("message");
						Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT)
								.show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 2:
				loading.dismiss();
				try {
					JSONObject res = JSONHelper.JSONTokener(resString);
					Boolean issucsses = res.getBoolean("success");
					if (issucsses) {
						Toast.makeText(getApplicationContext(), "收藏成功", Toast.LENGTH_SHORT)
								.show();
						imgCollection.setImageResource(R.drawable.p_col1);
						hasCol = true;
						// A fresh favorite means the caller's list needs no reload; the new record
						// id from "data" is kept so a later removal targets it.
						needReload = false;
						itemid = res.getString("data");
					} else {
						String message = res.getString("message");
						Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT)
								.show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 3:// 判断用户点赞收藏等操作
				try {
					JSONObject res = JSONHelper.JSONTokener(resString);
					// itemid is read first; if it is missing, the JSONException also skips both
					// icon updates below.
					itemid = res.getString("itemid");
					Boolean canheart = res.getBoolean("canheart");
					// canheart false means the user has already liked the project, so the filled
					// icon and hasPri are set.
					if (!canheart) {
						imgPrise.setImageResource(R.drawable.p_prise1);
						hasPri = true;
					}
					Boolean canfavorite = res.getBoolean("canfavorite");
					if (!canfavorite) {
						imgCollection.setImageResource(R.drawable.p_col1);
						hasCol = true;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 4: // 删除收藏方法
				loading.dismiss();
				try {
					// Parses resDel, since this request did not put its reply in msg.obj.
					JSONObject res = JSONHelper.JSONTokener(resDel);
					Boolean issucsses = res.getBoolean("success");
					if (issucsses) {
						Toast.makeText(getApplicationContext(), "删除成功", Toast.LENGTH_SHORT)
								.show();
						imgCollection.setImageResource(R.drawable.p_col);
						hasCol = false;
						// After removal needReload becomes true, so the caller sees that its
						// favorites list changed.
						needReload = true;
					} else {
						String message = res.getString("message");
						Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT)
								.show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 5:
				loading.dismiss();
				try {
					JSONObject res = JSONHelper.JSONTokener(resString);
					Boolean issucsses = res.getBoolean("success");
					if (issucsses) {
						Toast.makeText(getApplicationContext(), "取消成功", Toast.LENGTH_SHORT)
								.show();
						imgPrise.setImageResource(R.drawable.p_prise);
						hasPri = false;
					} else {
						String message = res.getString("message");
						Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT)
								.show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;

			default:
				break;
			}
		}
	};
}
