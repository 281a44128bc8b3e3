// Stand-in for the Fresco image library: the image view that loads from a URI.
// This is a stand-in, not the real library: a plain ImageView that shows "res://<package>/<id>"
// URIs with setImageResource and hands any other URI to universal-image-loader.
package com.facebook.drawee.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

public class SimpleDraweeView extends ImageView {

	public SimpleDraweeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setImageURI(Uri uri) {
		setImageURI(uri == null ? null : uri.toString());
	}

	public void setImageURI(String uri) {
		if (uri == null) {
			setImageDrawable(null);
			return;
		}
		Uri parsed = Uri.parse(uri);
		if ("res".equals(parsed.getScheme())) {
			try {
				// Here the resource is set at once, whereas Fresco loads even res URIs
				// asynchronously through its pipeline.
				setImageResource(Integer.parseInt(parsed.getLastPathSegment()));
			} catch (NumberFormatException e) {
				setImageDrawable(null);
			}
			return;
		}
		ImageLoader.getInstance().displayImage(uri, this);
	}
}
