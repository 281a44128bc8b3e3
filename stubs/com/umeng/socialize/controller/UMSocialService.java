// Stand-in for the Umeng social share SDK (old API): the share service.
// This is a stand-in, not the real SDK. It keeps no content; openShare shows no panel and
// contacts no platform, it records this service in lastShared.
package com.umeng.socialize.controller;

import android.app.Activity;

import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.media.BaseShareContent;

public class UMSocialService {

	/** The last service whose share was opened; lets a test see that a share happened. */
	public static volatile UMSocialService lastShared;

	final SocializeConfig config = new SocializeConfig();

	UMSocialService(String descriptor) {
	}

	public SocializeConfig getConfig() {
		return config;
	}

	public void setShareMedia(BaseShareContent content) {
	}

	public void openShare(Activity activity, boolean silent) {
		lastShared = this;
	}
}
