// Stand-in for the Umeng social share SDK: an image to share, by URL or drawable resource.
// This is a stand-in, not the real SDK; nothing is loaded.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

	final String url;
	final int resourceId;

	public UMImage(Context context, String url) {
		this.url = url;
		this.resourceId = 0;
	}

	public UMImage(Context context, int resourceId) {
		this.url = null;
		this.resourceId = resourceId;
	}
}
