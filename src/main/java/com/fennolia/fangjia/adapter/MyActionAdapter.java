/*
 * Binds the user's activities as cells with a picture, name and start date, or as one no-data row
 * while the list is empty. Both the item count and the view type switch on items.isEmpty(), so an
 * empty list still yields one row of type 1 with the 暂无活动 text. A tap starts ActionDetailActivity
 * with the EXTRAS fields. hasMore and loading are kept for the caller's paging and are not read
 * here.
 */
package com.fennolia.fangjia.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fennolia.fangjia.ActionDetailActivity;
import com.fennolia.fangjia.R;
import com.fennolia.fangjia.util.DataFormat;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/** My activities as grid cells (picture, name, date) opening the activity; one "no activities" row while there are none. */
public class MyActionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	/**
	 * Keys copied into the detail intent.
	 */
	private static final String[] EXTRAS = { "id", "begindate", "enddate", "regbegin", "regend", "name", "picurl", "num" };

	public final List<JsonObject> items = new ArrayList<JsonObject>();
	/** Whether the server may hold a further page, and whether one is being loaded. */
	public boolean hasMore = true, loading;
	private final Context context;

	public MyActionAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getItemViewType(int position) {
		// All rows share one type at any time: 1 for the placeholder while the list is empty, 0
		// otherwise.
		return items.isEmpty() ? 1 : 0;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		int layout = viewType == 1 ? R.layout.list_item_nodata : R.layout.item_my_action;
		// An anonymous subclass, because RecyclerView.ViewHolder is abstract and these rows keep
		// no cached views.
		return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(layout, parent, false)) {
		};
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// For example, with zero items the count is 1, and position 0 binds the placeholder.
		if (items.isEmpty()) {
			((TextView) holder.itemView.findViewById(R.id.textView1)).setText("暂无活动");
			return;
		}
		// The listener captures this row, so it is set again on every bind.
		final JsonObject row = items.get(position);
		((SimpleDraweeView) holder.itemView.findViewById(R.id.simple_pic)).setImageURI(text(row, "picurl"));
		((TextView) holder.itemView.findViewById(R.id.textName)).setText(text(row, "name"));
		((TextView) holder.itemView.findViewById(R.id.textDate)).setText(DataFormat.formatDate(text(row, "begindate"), "yyyy-MM-dd"));
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ActionDetailActivity.class);
				for (String key : EXTRAS) {
					intent.putExtra(key, text(row, key));
				}
				context.startActivity(intent);
			}
		});
	}

	@Override
	public int getItemCount() {
		return items.isEmpty() ? 1 : items.size();
	}

	private static String text(JsonObject row, String key) {
		JsonElement value = row.get(key);
		// Unlike GoodsAdapter.text, a missing or JSON null field gives null, which is passed as
		// null to setImageURI, setText, formatDate and the intent extras.
		return value == null || value.isJsonNull() ? null : value.getAsString();
	}
}
