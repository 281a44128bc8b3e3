/*
 * Lists order rows as list_item_order views, reusing convertView when the list offers one. addData
 * appends a page and moves lastId to the id of the last new row. clearData empties the rows and
 * puts lastId back to 0, so a refresh calls clearData before adding the first page again.
 */
package com.fennolia.fangjia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennolia.fangjia.R;
import com.fennolia.fangjia.util.DataFormat;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** My orders: each row a customer recommended to a project. lastId is the id of the last row, the point the next page starts from. */
public class OrderAdapter extends BaseAdapter {

	/**
	 * 0 means no row has been loaded yet.
	 */
	public int lastId;
	private final List<JSONObject> rows = new ArrayList<JSONObject>();
	private final LayoutInflater inflater;

	public OrderAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	public void clearData() {
		rows.clear();
		lastId = 0;
	}

	public void addData(List<JSONObject> data) {
		rows.addAll(data);
		// An empty page leaves lastId where it was, so the next request starts from the same
		// point.
		if (!data.isEmpty()) {
			lastId = data.get(data.size() - 1).optInt("id");
		}
	}

	@Override
	public int getCount() {
		return rows.size();
	}

	@Override
	public JSONObject getItem(int position) {
		return rows.get(position);
	}

	@Override
	public long getItemId(int position) {
		// A row without an id gives 0.
		return rows.get(position).optInt("id");
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView : inflater.inflate(R.layout.list_item_order, parent, false);
		JSONObject row = rows.get(position);
		((TextView) view.findViewById(R.id.textName)).setText(row.optString("name"));
		((TextView) view.findViewById(R.id.textPhone)).setText(row.optString("phone"));
		((TextView) view.findViewById(R.id.textProjectName)).setText(row.optString("projectname"));
		((TextView) view.findViewById(R.id.textDate)).setText(DataFormat.formatDate(row.optString("inputdate"), "yyyy-MM-dd"));
		ImageView sex = (ImageView) view.findViewById(R.id.imageSex);
		String value = row.optString("sex");
		// Only "男" or "女" shows the icon; any other value hides it, and INVISIBLE keeps its space
		// so the row does not shift.
		sex.setVisibility(value.equals("男") || value.equals("女") ? View.VISIBLE : View.INVISIBLE);
		// The icon is set even while hidden; every value but "男" picks the female drawable.
		sex.setImageResource(value.equals("男") ? R.drawable.male : R.drawable.female);
		return view;
	}
}
