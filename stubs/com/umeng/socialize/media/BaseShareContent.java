// Stand-in for the Umeng social share SDK (old API): the content shared to one platform.
// This is a stand-in, not the real SDK; it keeps nothing of what is set.
package com.umeng.socialize.media;

public abstract class BaseShareContent {

	public void setTitle(String title) {
	}

	public void setTargetUrl(String targetUrl) {
	}

	public void setShareContent(String shareContent) {
	}

	public void setShareImage(UMImage shareImage) {
	}
}
