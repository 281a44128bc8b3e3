/*
 * Extends NewsAdapter with a header row: a BannerHolder that shows the columns list by its picurl
 * field, with no click handling.
 */
package com.fennolia.fangjia.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.fennolia.fangjia.R;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/** The college tab's first page: the columns above the latest news. */
public class CollegeNewsAdapter extends NewsAdapter {

	/**
	 * Filled by the caller and read on each header bind, so a change shows after the adapter is
	 * notified.
	 */
	public final List<JsonObject> columns = new ArrayList<JsonObject>();

	public CollegeNewsAdapter(Context context, List<JsonObject> news, String category) {
		super(context, news, category);
	}

	@Override
	RecyclerView.ViewHolder createHeader(ViewGroup parent) {
		return new BannerHolder(Rows.inflate(parent, R.layout.item_banner));
	}

	@Override
	void bindHeader(RecyclerView.ViewHolder holder) {
		((BannerHolder) holder).bind(columns, "picurl", null);
	}
}
