/*
 * Binds each activity's JSON row to a name, a date range and a picture, and keeps the row as the
 * view's tag. A single click listener serves all rows: it reads the tag, copies the EXTRAS fields
 * as strings into an intent, and starts ActionDetailActivity with from set to action.
 */
package com.fennolia.fangjia.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennolia.fangjia.ActionDetailActivity;
import com.fennolia.fangjia.R;
import com.fennolia.fangjia.util.DateUtil;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/** The activities: picture, name and dates; one opens its detail, where one signs up. */
public class ActionAdapter extends RecyclerView.Adapter<Rows.Holder> implements View.OnClickListener {

	/**
	 * Fields copied into the detail intent, each under its own key name.
	 */
	private static final String[] EXTRAS = { "id", "begindate", "enddate", "regbegin", "regend", "name", "picurl", "num" };

	private final Context context;
	/**
	 * Filled by the caller, who must notify the adapter after changing it.
	 */
	public final List<JsonObject> items = new ArrayList<JsonObject>();

	public ActionAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	@Override
	public Rows.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
		View row = Rows.inflate(parent, R.layout.item_action);
		// The listener is set once for each created row; the tag set at bind time tells it which
		// activity the row shows.
		row.setOnClickListener(this);
		return new Rows.Holder(row);
	}

	@Override
	public void onBindViewHolder(Rows.Holder holder, int position) {
		JsonObject action = items.get(position);
		View row = holder.itemView;
		// The tag is replaced on every bind, so a recycled row opens the activity it now shows.
		row.setTag(action);
		((TextView) row.findViewById(R.id.action_name)).setText(Rows.text(action, "name"));
		((TextView) row.findViewById(R.id.action_date)).setText("活动时间："
				+ DateUtil.formatDate(Rows.text(action, "begindate"), "yyyy-MM-dd") + " 至 "
				+ DateUtil.formatDate(Rows.text(action, "enddate"), "yyyy-MM-dd"));
		Rows.image(Rows.text(action, "picurl"), (ImageView) row.findViewById(R.id.action_pic));
	}

	@Override
	public void onClick(View view) {
		JsonObject action = (JsonObject) view.getTag();
		Intent intent = new Intent(context, ActionDetailActivity.class);
		for (String key : EXTRAS) {
			intent.putExtra(key, Rows.text(action, key));
		}
		intent.putExtra("from", "action");
		context.startActivity(intent);
	}
}
