/*
 * Shows one study article in a WebView and lets the user like it, favourite it and share it.
 * onCreate loads the page for the article id and the current user, then runDetailOpr fetches the
 * like and favourite state. That state sets hasPri, hasCol and itemid. Each button then picks the
 * add or remove request from those flags. Every request runs LearningDAO on a worker thread and
 * posts an arg1 code to handler, which updates icons and flags on the main thread. needReload
 * records whether a favourite was removed and is handed back to the caller through setResult when
 * leaving.
 */
package com.fennolia.fangjia;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import com.fennolia.fangjia.dao.LearningDAO;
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

public class LearningActivity extends BaseActivity {
	private WebView web;
	private LearningDAO dao;
	private String title;
	private String id;
	private String imageurl;
	private ImageView imgCollection,imgPrise;
	
	private boolean needReload;

	/**
	 * Shared by initShare, initShareData and onActivityResult, so platform handlers, share content
	 * and SSO callbacks all go through this one controller.
	 */
	final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_learning);
		
		Intent intent = getIntent();
		id = intent.getStringExtra("id");
		imageurl = intent.getStringExtra("url");
		title = intent.getStringExtra("title");
		
		viewUtil.setViewLister(R.id.imageBack);
		viewUtil.setViewLister(R.id.btnCollection);
		viewUtil.setViewLister(R.id.btnPrise);
		viewUtil.setViewLister(R.id.btnShare);
		
		imgCollection=(ImageView) findViewById(R.id.imgCollection);
		imgPrise=(ImageView) findViewById(R.id.imgPrise);
		initShare();
		web=(WebView) findViewById(R.id.learnDetial);
		web.getSettings().setJavaScriptEnabled(true);
		// Returning true after loading the URL into the same view keeps every link navigation
		// inside this WebView.
		web.setWebViewClient(new WebViewClient() {
			
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
			
		});
		// The article id and the current user's id are passed as query parameters, e.g.
		// sid=12&userid=5.
		web.loadUrl(Config.webUrl + "Study/Detail?sid=" + id+"&userid="+this.getUser().getId()
				);
		
		// All three flags start false; the status reply in handler case 3 may set hasPri and
		// hasCol later.
		needReload = false;
		hasCol = false;
		hasPri = false;
		dao = new LearningDAO();
		runDetailOpr();
	}
	// arg1: 1 点赞, 2 收藏, 3 详情状态, 4 删除收藏, 5 取消点赞
	Handler handler = new Handler() {  
        @Override  
        public void handleMessage(Message msg) {  
            // Cases 1, 2, 3 and 5 parse the reply handed on in msg.obj. Case 4 parses resDel.
            String resString = (String) msg.obj;
            // Case 3 never dismisses loading because runDetailOpr never shows it; every other case
            // follows a request that did.
            switch(msg.arg1){
            case 1:
            	loading.dismiss();
				JSONObject res;
				try {
					res = JSONHelper.JSONTokener(resString);
					Boolean issucsses = res.getBoolean("success");
					if(issucsses){
						Toast.makeText(getApplicationContext(), "点赞成功",Toast.LENGTH_SHORT).show();
						imgPrise.setImageResource(R.drawable.p_prise1);
						hasPri = true;
					}else{
						String message = res.getString("message");
						Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
            	break;
            case 2:
            	loading.dismiss();
				try {
					res = JSONHelper.JSONTokener(resString);
					Boolean issucsses = res.getBoolean("success");
					if(issucsses){
						Toast.makeText(getApplicationContext(), "收藏成功",Toast.LENGTH_SHORT).show();
						imgCollection.setImageResource(R.drawable.p_col1);
						hasCol = true;
						needReload = false;
						
						// The "data" field holds the id of the new favourite record, which
						// runDelFavorite later sends to remove it.
						itemid = res.getString("data");
					}else{
						String message = res.getString("message");
						Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
            	break;
            case 3:
            	try {
					res = JSONHelper.JSONTokener(resString);
					// The status reply also carries itemid, so a favourite made in an earlier
					// visit can be removed without re-adding it.
					itemid = res.getString("itemid");
					Boolean canheart = res.getBoolean("canheart");
					// canheart false means the user already liked the article, so the filled icon
					// is shown and the next tap will unlike. When it is true, the default icon and
					// hasPri false stay as they are.
					if(canheart){
						
					}else{
						imgPrise.setImageResource(R.drawable.p_prise1);
						hasPri = true;
					}
					Boolean canfavorite = res.getBoolean("canfavorite");
					if(canfavorite){
						
					}else{
						imgCollection.setImageResource(R.drawable.p_col1);
						hasCol = true;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
            	break;
            case 4:	
            	loading.dismiss();
            	try {
					res = JSONHelper.JSONTokener(resDel);
					Boolean issucsses = res.getBoolean("success");
					if(issucsses){
						Toast.makeText(getApplicationContext(), "删除成功",Toast.LENGTH_SHORT).show();
						imgCollection.setImageResource(R.drawable.p_col);
						hasCol = false;
						// Removal sets needReload true so the caller can refresh its list. A later
						// successful favourite in case 2 sets it back to false, e.g. remove then
						// re-add returns false.
						needReload = true;
					}else{
						String message = res.getString("message");
						Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
            	break;
            case 5:
            	loading.dismiss();
            	try {
					res = JSONHelper.JSONTokener(resString);
					Boolean issucsses = res.getBoolean("success");
					if(issucsses){
						Toast.makeText(getApplicationContext(), "取消成功",Toast.LENGTH_SHORT).show();
						imgPrise.setImageResource(R.drawable.p_prise);
						hasPri = false;
					}else{
						String message = res.getString("message");
						Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
            	break;
            }
        }  
	};
	
	
	/**
	 * Runs without the loading dialog or its guard, and is only called once from onCreate.
	 */
	public void runDetailOpr(){
		if (isNetworkConnected()) {
			new Thread() {
				public void run() {
					String resString = dao.getDetailOpr(LearningActivity.this.getUser().getId(),LearningActivity.this.id);
					Message msg = handler.obtainMessage();
					msg.obj = resString;
					msg.arg1 = 3;
					msg.sendToTarget();
				}
			}.start();
		} else {
			Toast.makeText(getApplicationContext(),getResources().getString(R.string.pull_to_refresh_network_error),Toast.LENGTH_SHORT).show();
		}
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only sets the result; super.onKeyDown still handles the back key, so the activity closes
		// with this result.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			Intent resultIntent = new Intent(this, MyCollectionActivity.class);
			resultIntent.putExtra("needReload", needReload);
			setResult(1, resultIntent);
		}
		return super.onKeyDown(keyCode, event);
	}
	
	private boolean hasCol;
	private boolean hasPri;
	private String itemid;
	@Override
	public void onClick(View view) {
		switch(view.getId()){
		case R.id.imageBack:
			// Mirrors the back-key path: result code 1 carries needReload to the caller before
			// finishing.
			Intent resultIntent = new Intent(this, MyCollectionActivity.class);
			resultIntent.putExtra("needReload", needReload);
			setResult(1, resultIntent);
			LearningActivity.this.finish();			
			break;
		case R.id.btnCollection:
			// The flag chooses the direction, so a tap toggles the favourite, and the icon changes
			// only after the server reply confirms it.
			if(hasCol){
				runDelFavorite();
			}else{
				runFavoriteTask();
			}
			break;
		case R.id.btnPrise:
			if(hasPri){
				runDelHeartTask();
			}else{
				runHeartTask();
			}
			
			break;
		case R.id.btnShare:
			// The shared link uses userid 0 instead of the current user's id; the article title
			// becomes the share body.
			initShareData("房加客", title, Config.webUrl
					+ "Study/Detail?sid=" + id+"&userid="+"0");
			mController.openShare(this, false);
			break;
		default:
			break;
		}
		
	}
	
	/**根据requestCode获取对应的SsoHandler 
	 * @param requestCode 
	 **/
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Routes the login result from a platform's authorisation screen back to the handler
		// registered for that requestCode.
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
		if (ssoHandler != null) {  
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}
	
	/**配置SSO 
	 **/
	private void initShare(){
		UMWXHandler wxHandler = new UMWXHandler(this,Config.weixin_appid,Config.weixin_appSecret);
		wxHandler.addToSocialSDK();
		
		// Same credentials as the handler above, but setToCircle makes this one post to WeChat
		// Moments instead of a chat.
		UMWXHandler wxCircleHandler = new UMWXHandler(this,Config.weixin_appid,Config.weixin_appSecret);
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();
		
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(this,Config.qq_appid, Config.qq_appkey);
		qqSsoHandler.addToSocialSDK();
		//新浪微博
		mController.getConfig().setSsoHandler(new SinaSsoHandler());
 
		//腾讯微博
		mController.getConfig().setSsoHandler(new TencentWBSsoHandler());
		
		QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(this,Config.qq_zone_appid, Config.qq_zone_appkey);
		qZoneSsoHandler.addToSocialSDK();
	}
	/**
	 * 设置分享内容
	 * @param title
	 * @param content
	 * @param url
	 * */
	private void initShareData(String title,String content,String url){
		//微信
		WeiXinShareContent weixinContent = new WeiXinShareContent();
		// Each platform gets its own content object built from the same title, content, url and
		// imageurl image. Each object is registered on mController before openShare shows the
		// platform picker.
		weixinContent.setTitle(title);
		weixinContent.setTargetUrl(url);
		weixinContent.setShareContent(content);
		weixinContent.setShareImage(new UMImage(this, imageurl));
		mController.setShareMedia(weixinContent);
		//朋友圈
		CircleShareContent circleMedia = new CircleShareContent();
		circleMedia.setShareContent(content);
		circleMedia.setTargetUrl(url);
		circleMedia.setTitle(title);
		circleMedia.setShareImage(new UMImage(this, imageurl));
		mController.setShareMedia(circleMedia);
		//QQ分享
		QQShareContent qqShareContent = new QQShareContent();
		qqShareContent.setShareContent(content);
		qqShareContent.setTitle(title);
		qqShareContent.setShareImage(new UMImage(this, imageurl));
		qqShareContent.setTargetUrl(url);
		mController.setShareMedia(qqShareContent);
		//QQ空间
		QZoneShareContent qzone = new QZoneShareContent();
		// For QZone the link is also appended to the body text, besides being set as the target
		// URL.
		qzone.setShareContent(content+url);
		qzone.setTargetUrl(url);
		qzone.setTitle(title);
		UMImage img = new UMImage(this, imageurl);
		qzone.setShareImage(img);
		mController.setShareMedia(qzone);
		//腾讯微博
		TencentWbShareContent tenWB = new TencentWbShareContent();
		tenWB.setShareContent(content);
		tenWB.setShareImage(new UMImage(this, imageurl));
		tenWB.setTitle(title);
		tenWB.setTargetUrl(url);
		mController.setShareMedia(tenWB);
		//新浪微博
		SinaShareContent sinaShare = new SinaShareContent();
		sinaShare.setShareContent(content);
		sinaShare.setTitle(title);
		sinaShare.setShareImage(new UMImage(this, imageurl));
		sinaShare.setTargetUrl(url);
		mController.setShareMedia(sinaShare);
	}
	
	public void runDelFavorite(){
		if (isNetworkConnected()) {
			if (!loading.isShowing()) {
				loading.show();
				new Thread() {
					public void run() {
						// The reply is stored in resDel rather than msg.obj, which is why handler
						// case 4 reads that field.
						resDel = dao.delFavorite(LearningActivity.this.getUser().getId(),LearningActivity.this.itemid);
						Message msg = handler.obtainMessage();
						msg.arg1 = 4;
						msg.sendToTarget();
					}
				}.start();
			}
		} else {
			Toast.makeText(getApplicationContext(),getResources().getString(R.string.pull_to_refresh_network_error),Toast.LENGTH_SHORT).show();
		}
	}
	
	protected String resDel;
	
	public void runFavoriteTask(){
		// Favouriting requires a login; without one it opens LoginActivity and sends no request.
		if(!isLoggedIn()){
			Intent intent = new Intent();
			intent.setClass(this, LoginActivity.class);
			startActivity(intent);
		}else{
			if (isNetworkConnected()) {
				if (!loading.isShowing()) {
					loading.show();
					new Thread() {
						public void run() {
							String resString = dao.favoriteTask(LearningActivity.this.getUser().getId(),LearningActivity.this.id);
							Message msg = handler.obtainMessage();
							msg.obj = resString;
							msg.arg1 = 2;
							msg.sendToTarget();
						}
					}.start();
				}
			} else {
				Toast.makeText(getApplicationContext(),getResources().getString(R.string.pull_to_refresh_network_error),Toast.LENGTH_SHORT).show();
			}
		}
	}
	/**
	 * Unlike favouriting, liking and unliking do not check isLoggedIn before calling getUser().
	 */
	public void runHeartTask(){
		if (isNetworkConnected()) {
			if (!loading.isShowing()) {
				loading.show();
				new Thread() {
					public void run() {
						String resString = dao.heartTask(LearningActivity.this.getUser().getId(),LearningActivity.this.id);
						Message msg = handler.obtainMessage();
						msg.obj = resString;
						msg.arg1 = 1;
						msg.sendToTarget();
					}
				}.start();
			}
		} else {
			Toast.makeText(getApplicationContext(),getResources().getString(R.string.pull_to_refresh_network_error),Toast.LENGTH_SHORT).show();
		}
	}
	
	public void runDelHeartTask(){
		if (isNetworkConnected()) {
			if (!loading.isShowing()) {
				loading.show();
				new Thread() {
					public void run() {
						String resString = dao.delHeartTask(LearningActivity.this.getUser().getId(),LearningActivity.this.id);
						Message msg = handler.obtainMessage();
						msg.obj = resString;
						msg.arg1 = 5;
						msg.sendToTarget();
					}
				}.start();
			}
		} else {
			Toast.makeText(getApplicationContext(),getResources().getString(R.string.pull_to_refresh_network_error),Toast.LENGTH_SHORT).show();
		}
	}
	
}
