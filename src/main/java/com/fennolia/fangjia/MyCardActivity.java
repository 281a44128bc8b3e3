/*
 * Shows the current user's card page in a WebView and lets the user share it through the Umeng
 * social SDK. onCreate loads the card URL built from Config.webUrl and the user id, keeps the
 * avatar URL and registers the platform handlers once through initShare. A share tap builds text
 * from the user's name and phone, fills content for every platform in initShareData and opens the
 * share panel. onActivityResult hands SSO login results back to the handler that matches the
 * request code.
 */
package com.fennolia.fangjia;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.fennolia.fangjia.global.Config;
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

public class MyCardActivity extends BaseActivity {
	private WebView webCard;
	private String imageurl;
	/**
	 * Single service that holds both the handlers registered in initShare and the content set in
	 * initShareData; openShare uses what was last set on it.
	 */
	final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_card);
		viewUtil.setViewLister(R.id.imageBack);
		viewUtil.setViewLister(R.id.imgShare);
		viewUtil.setViewLister(R.id.btnShare);
		webCard=(WebView)findViewById(R.id.webCard);
		webCard.getSettings().setJavaScriptEnabled(true);
		webCard.loadUrl(Config.webUrl + "MyInfo/Card?userid=" + getUser().getId());
		// Used as the share image; initShareData falls back to R.drawable.icon when it is null or
		// empty.
		imageurl = getUser().getAvatarurl();
		initShare();
	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code selects the SSO handler that started the login; when none matches, the
        // result is ignored.
        UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
        if(ssoHandler != null){
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }
	
	private void initShare(){
		// Two WeChat handlers share the same credentials; the second, with setToCircle(true),
		// targets Moments instead of chat.
		UMWXHandler wxHandler = new UMWXHandler(this,Config.weixin_appid,Config.weixin_appSecret);
		wxHandler.addToSocialSDK();

		// 添加微信朋友圈
		UMWXHandler wxCircleHandler = new UMWXHandler(this,Config.weixin_appid,Config.weixin_appSecret);
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();
		//添加QQ支持
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(this, Config.qq_appid, Config.qq_appkey);
		qqSsoHandler.addToSocialSDK();
		
		// Sina and Tencent Weibo are registered on the config with setSsoHandler rather than with
		// addToSocialSDK.
		mController.getConfig().setSsoHandler(new SinaSsoHandler());
		mController.getConfig().setSsoHandler(new TencentWBSsoHandler());
		
		// 添加QQ空间
		QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(this,Config.qq_zone_appid,Config.qq_zone_appkey);  
		qZoneSsoHandler.addToSocialSDK();
	}


	@SuppressWarnings("deprecation")
	private void initShareData(String title, String content, String url) {
		// 设置微信分享内容
		WeiXinShareContent weixinContent = new WeiXinShareContent();
		weixinContent.setTitle(title);
		weixinContent.setTargetUrl(url);
		weixinContent.setShareContent(content);
		if (imageurl != null && !imageurl.equals("")) {
			weixinContent.setShareImage(new UMImage(this, imageurl));
		} else {
			weixinContent.setShareImage(new UMImage(this, R.drawable.icon));
		}
		mController.setShareMedia(weixinContent);

		// 设置朋友圈分享的内容
		CircleShareContent circleMedia = new CircleShareContent();
		circleMedia.setShareContent(content);
		circleMedia.setTargetUrl(url);
		circleMedia.setTitle(title);
		if (imageurl != null && !imageurl.equals("")) {
			circleMedia.setShareImage(new UMImage(this, imageurl));
		} else {
			circleMedia.setShareImage(new UMImage(this, R.drawable.icon));
		}
		mController.setShareMedia(circleMedia);

		// 设置QQ的分享内容
		QQShareContent qqShareContent = new QQShareContent();
		qqShareContent.setShareContent(content);
		qqShareContent.setTitle(title);
		if (imageurl != null && !imageurl.equals("")) {
			qqShareContent.setShareImage(new UMImage(this, imageurl));
		} else {
			qqShareContent.setShareImage(new UMImage(this, R.drawable.icon));
		}
		qqShareContent.setTargetUrl(url);
		mController.setShareMedia(qqShareContent);

		// 设置QQ空间的分享内容
		QZoneShareContent qzone = new QZoneShareContent();
		// QZone text is the content followed directly by the URL with no separator.
		qzone.setShareContent(content + url);
		qzone.setTargetUrl(url);
		qzone.setTitle(title);
		if (imageurl != null && !imageurl.equals("")) {
			qzone.setShareImage(new UMImage(this, imageurl));
		} else {
			qzone.setShareImage(new UMImage(this, R.drawable.icon));
		}
		mController.setShareMedia(qzone);

		// 设置腾讯微博微博分享内容
		TencentWbShareContent tenWB = new TencentWbShareContent();
		tenWB.setShareContent(content);
		tenWB.setShareImage(
				new UMImage(this, imageurl));
		if (imageurl != null && !imageurl.equals("")) {
			tenWB.setShareImage(new UMImage(this, imageurl));
		} else {
			tenWB.setShareImage(new UMImage(this, R.drawable.icon));
		}

		tenWB.setTitle(title);
		tenWB.setTargetUrl(url);
		mController.setShareMedia(tenWB);

		// Sina Weibo content, built like the others.
		SinaShareContent sinaShare = new SinaShareContent();
		sinaShare.setShareContent(content);
		sinaShare.setTitle(title);
		if (imageurl != null && !imageurl.equals("")) {
			sinaShare.setShareImage(new UMImage(this, imageurl));
		} else {
			sinaShare.setShareImage(new UMImage(this, R.drawable.icon));
		}

		sinaShare.setTargetUrl(url);
		mController.setShareMedia(sinaShare);
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageBack:
			finish();
			break;
		case R.id.imgShare:
		case R.id.btnShare:
			// Any "null" substring is stripped from the name and the phone is appended without a
			// separator, so name "A" and phone "123" give "A123".
			String shareContent = "";
			if(getUser().getName()!=null){
				shareContent = shareContent + getUser().getName().replace("null", "");
			}
			if(getUser().getPhone()!=null){
				shareContent = shareContent + getUser().getPhone();
			}
			// Content is rebuilt on every tap from the current user, and the target is the same
			// card URL loaded in onCreate.
			initShareData("房加客", shareContent, Config.webUrl + "MyInfo/Card?userid="+getUser().getId());
			mController.openShare(this, false);
			break;
		default:
			break;
		}
	}

}
