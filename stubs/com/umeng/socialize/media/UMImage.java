// Stand-in for the Umeng social share SDK: an image to share, by URL or drawable resource.
// This is a stand-in, not the real SDK; nothing is loaded.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

	public UMImage(Context context, String url) {
	}

	public UMImage(Context context, int resourceId) {
	}
}
