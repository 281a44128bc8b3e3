// Stand-in for the Umeng social share SDK (new API): the share panel request.
// This is a stand-in, not the real SDK. open() shows no panel and contacts no platform: it
// keeps this request in lastShared and reports the share as done to the callback, for the
// first platform of the display list (WEIXIN if none), on the main thread.
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareAction {

	/** The last request opened; lets a test see that a share happened. */
	public static volatile ShareAction lastShared;

	SHARE_MEDIA[] displayList = new SHARE_MEDIA[0];
	UMShareListener callback;

	public ShareAction(Activity activity) {
	}

	public ShareAction setDisplayList(SHARE_MEDIA... platforms) {
		displayList = platforms == null ? new SHARE_MEDIA[0] : platforms.clone();
		return this;
	}

	public ShareAction withMedia(UMImage image) {
		// The media, title, URL and text are dropped here, unlike the Umeng SDK, which passes them
		// on to the chosen platform.
		return this;
	}

	public ShareAction withTitle(String title) {
		return this;
	}

	public ShareAction withTargetUrl(String targetUrl) {
		return this;
	}

	public ShareAction withText(String text) {
		return this;
	}

	public ShareAction setCallback(UMShareListener listener) {
		callback = listener;
		return this;
	}

	public void open() {
		lastShared = this;
		final UMShareListener listener = callback;
		if (listener == null) {
			return;
		}
		final SHARE_MEDIA platform = displayList.length > 0 && displayList[0] != null
				? displayList[0] : SHARE_MEDIA.WEIXIN;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.onResult(platform);
			}
		});
	}
}
