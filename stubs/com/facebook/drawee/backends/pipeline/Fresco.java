// Stand-in for the Fresco image library: its start-up call.
// This is a stand-in, not the real library (whose native code cannot load under Robolectric):
// images are shown with universal-image-loader, which this makes sure is initialised.
package com.facebook.drawee.backends.pipeline;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class Fresco {

	public static synchronized void initialize(Context context) {
		ImageLoader loader = ImageLoader.getInstance();
		if (!loader.isInited()) {
			loader.init(ImageLoaderConfiguration.createDefault(context));
		}
	}
}
