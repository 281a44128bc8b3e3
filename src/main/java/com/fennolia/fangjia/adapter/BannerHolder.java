/*
 * Holds a row's horizontal LinearLayout and refills it on each bind with one inflated item per
 * JSON row: a title and a picture whose field name the caller chooses.
 */
package com.fennolia.fangjia.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennolia.fangjia.R;
import com.google.gson.JsonObject;

import java.util.List;

/** A strip of pictures with their titles (banners, columns, headlines) in a row of a list. */
class BannerHolder extends RecyclerView.ViewHolder {

	private final LinearLayout strip;

	BannerHolder(View itemView) {
		super(itemView);
		strip = (LinearLayout) itemView.findViewById(R.id.banner_list);
	}

	/** Shows each row's picture (under picture) and "title"; with a click listener, a picture clicked hands it its row as tag. */
	void bind(List<JsonObject> rows, String picture, View.OnClickListener click) {
		// Clearing comes first because the holder is recycled; otherwise a rebind would append a
		// second set of items.
		strip.removeAllViews();
		for (JsonObject row : rows) {
			// The item is inflated with the strip as parent but not attached, so the strip's
			// layout params apply and addView attaches it later.
			View item = LayoutInflater.from(strip.getContext()).inflate(R.layout.item_banner_ad, strip, false);
			((TextView) item.findViewById(R.id.ad_title)).setText(Rows.text(row, "title"));
			Rows.image(Rows.text(row, picture), (ImageView) item.findViewById(R.id.ad_image));
			// With a null listener, items get no tag and no click handling.
			if (click != null) {
				item.setTag(row);
				item.setOnClickListener(click);
			}
			strip.addView(item);
		}
	}
}
