// Stand-in for the Umeng social share SDK (old API, WeChat add-on): the WeChat handler,
// for chats or, with setToCircle(true), Moments.
// This is a stand-in, not the real SDK; the app id and secret are not used.
package com.umeng.socialize.weixin.controller;

import android.content.Context;

import com.umeng.socialize.sso.UMSsoHandler;

public class UMWXHandler extends UMSsoHandler {

	public UMWXHandler(Context context, String appId, String appSecret) {
	}

	public void setToCircle(boolean toCircle) {
	}
}
