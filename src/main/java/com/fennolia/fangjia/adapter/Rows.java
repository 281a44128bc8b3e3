/*
 * Static helpers for the news adapters: text reads a JSON field without failing on absent values,
 * image loads a picture through Universal Image Loader's singleton, inflate makes an unattached
 * row, and Holder wraps a view with no cached children.
 */
package com.fennolia.fangjia.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fennolia.fangjia.R;
import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.ImageLoader;

/** What the fragment version's lists share: reading a server row, showing a picture, a plain row holder. */
public class Rows {

	/** The row's value as text, "" when it has none. */
	public static String text(JsonObject row, String key) {
		// Both checks are needed, since a missing key and an explicit JSON null each have to give
		// "".
		return row.has(key) && !row.get(key).isJsonNull() ? row.get(key).getAsString() : "";
	}

	/** The picture at url, or the placeholder when there is none. */
	static void image(String url, ImageView view) {
		if (url == null || url.isEmpty()) {
			view.setImageResource(R.drawable.pic_default);
		} else {
			ImageLoader.getInstance().displayImage(url, view);
		}
	}

	static View inflate(ViewGroup parent, int layout) {
		// attachToRoot is false because RecyclerView attaches the row itself.
		return LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
	}

	/**
	 * Holds nothing but itemView, so binders look up the children through itemView each time.
	 */
	static class Holder extends RecyclerView.ViewHolder {

		Holder(View itemView) {
			super(itemView);
		}
	}
}
