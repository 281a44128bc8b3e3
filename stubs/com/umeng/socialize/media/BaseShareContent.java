// Stand-in for the Umeng social share SDK (old API): the content shared to one platform.
// This is a stand-in, not the real SDK; it only holds what was set.
package com.umeng.socialize.media;

public abstract class BaseShareContent {

	String title;
	String targetUrl;
	String shareContent;
	UMImage shareImage;

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
	}

	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}

	public void setShareImage(UMImage shareImage) {
		this.shareImage = shareImage;
	}
}
