/*
 * Wraps findViewById on the held activity with typed getters and setters. Each call looks the view
 * up afresh and casts it, so the id must exist and belong to the named widget type.
 */
package com.fennolia.fangjia.util;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * Reads and sets the views of one screen by id; the screen is the click listener it registers.
 */
public class ViewUtil {

	private Activity activity;

	public ViewUtil(Activity activity) {
		this.activity = activity;
	}

	public void setViewLister(int id) {
		// The activity must implement View.OnClickListener, or the cast throws ClassCastException.
		activity.findViewById(id).setOnClickListener((View.OnClickListener) activity);
	}

	public String getTextViewText(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	public void setTextView(int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	public String getEditViewText(int id) {
		return ((EditText) activity.findViewById(id)).getText().toString();
	}

	public void setEditViewText(int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	public void setButtonText(int id, String text) {
		((Button) activity.findViewById(id)).setText(text);
	}

	public void setImageViewByRes(int id, int resId) {
		((ImageView) activity.findViewById(id)).setImageResource(resId);
	}

	/** Loads the picture at url into the ImageView, its corners rounded by radius pixels. */
	public void loadImageViewByUrl(int id, String url, int radius) {
		// Options are built on every call; the memory and disk caching they enable are the
		// ImageLoader caches that SetModel.clearCache empties.
		DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).displayer(new RoundedBitmapDisplayer(radius)).build();
		ImageLoader.getInstance().displayImage(url, (ImageView) activity.findViewById(id), options);
	}
}
