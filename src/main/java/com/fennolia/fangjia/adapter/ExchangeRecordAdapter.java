/*
 * Binds each exchange record's JSON to a name, a negative points line and a formatted date, using
 * a holder that keeps the three text views. Values are read with GoodsAdapter.text, which turns a
 * missing or JSON null field into an empty string.
 */
package com.fennolia.fangjia.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennolia.fangjia.R;
import com.fennolia.fangjia.util.DataFormat;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/** The user's exchanges: the good, the points it took and when. */
public class ExchangeRecordAdapter extends RecyclerView.Adapter<ExchangeRecordAdapter.Holder> {

	/**
	 * Public and replaceable; the caller fills it and then notifies the adapter.
	 */
	public List<JsonObject> items = new ArrayList<JsonObject>();
	private Context context;

	public ExchangeRecordAdapter(Context context) {
		this.context = context;
	}

	@Override
	public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new Holder(LayoutInflater.from(context).inflate(R.layout.item_exchange, parent, false));
	}

	@Override
	public void onBindViewHolder(Holder holder, int position) {
		JsonObject record = items.get(position);
		holder.name.setText(GoodsAdapter.text(record, "name"));
		// For example, expnum 200 shows as -200积分, and a missing expnum shows as -积分.
		holder.score.setText("-" + GoodsAdapter.text(record, "expnum") + "积分");
		holder.date.setText(DataFormat.formatDate(GoodsAdapter.text(record, "inputdate"), "yyyy-MM-dd HH:mm"));
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	static class Holder extends RecyclerView.ViewHolder {

		/**
		 * The views are looked up once per created row, so binding does not search the view tree.
		 */
		TextView name, score, date;

		Holder(View view) {
			super(view);
			name = (TextView) view.findViewById(R.id.tv_exchange_name);
			score = (TextView) view.findViewById(R.id.tv_exchange_score);
			date = (TextView) view.findViewById(R.id.tv_exchange_date);
		}
	}
}
