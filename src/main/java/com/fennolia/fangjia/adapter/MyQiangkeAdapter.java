/*
 * Shows the rows of items as item_my_qiangke views, with the date formatted to minutes, the type
 * code turned into a buy or rent label and the demand fields joined into one line. The hasMore and
 * loading flags are kept here for the screen that pages through the list; the adapter itself never
 * reads them.
 */
package com.fennolia.fangjia.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennolia.fangjia.R;
import com.fennolia.fangjia.entity.QKDate;
import com.fennolia.fangjia.util.DataFormat;

import java.util.ArrayList;
import java.util.List;

/** The customers the user has grabbed: name, phone, date and what they are looking for. */
public class MyQiangkeAdapter extends RecyclerView.Adapter<MyQiangkeAdapter.Holder> {

	public final List<QKDate> items = new ArrayList<QKDate>();
	/** Whether the server may hold a further page, and whether one is being loaded. */
	public boolean hasMore = true, loading;
	/**
	 * Made once from the constructor's context and reused for every row.
	 */
	private final LayoutInflater inflater;

	public MyQiangkeAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	@Override
	public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new Holder(inflater.inflate(R.layout.item_my_qiangke, parent, false));
	}

	@Override
	public void onBindViewHolder(Holder holder, int position) {
		QKDate row = items.get(position);
		holder.name.setText(row.getName());
		holder.phone.setText(row.getPhone());
		holder.date.setText(DataFormat.formatDate(row.getInputdate(), "yyyy-MM-dd HH:mm"));
		// Type 1 is shown as buying; any other value, 0 included, shows renting.
		holder.type.setText(row.getType() == 1 ? "买房" : "租房");
		// The four demand parts are joined with single spaces, in the order area, house type, size
		// and budget.
		holder.demand.setText(row.getDemandarea() + " " + row.getHousetype() + " " + row.getArea() + " " + row.getBudget());
		// getSex is turned into text first, so the comparison works whatever type it returns; "男"
		// gets the male icon and every other value, empty or unknown included, the female one.
		String sex = String.valueOf(row.getSex());
		holder.sex.setImageResource(sex.equals("男") ? R.drawable.male : R.drawable.female);
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	static class Holder extends RecyclerView.ViewHolder {

		final TextView name, phone, date, type, demand;
		final ImageView sex;

		Holder(View view) {
			super(view);
			name = (TextView) view.findViewById(R.id.textName);
			phone = (TextView) view.findViewById(R.id.textPhone);
			date = (TextView) view.findViewById(R.id.textDate);
			type = (TextView) view.findViewById(R.id.textNeedType);
			demand = (TextView) view.findViewById(R.id.textDemand);
			sex = (ImageView) view.findViewById(R.id.imageSex);
		}
	}
}
