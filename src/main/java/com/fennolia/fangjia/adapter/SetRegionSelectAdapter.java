/*
 * Lists the entries of jsonArray as list_item_setcity rows, with the layout's alpha view hidden,
 * and shows a tick on the entry equal to currentRegion. Callers replace jsonArray or currentRegion
 * and then notify.
 */
package com.fennolia.fangjia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fennolia.fangjia.R;

import org.json.JSONArray;

/** The districts of a city (names in jsonArray); the row of currentRegion is checked. */
public class SetRegionSelectAdapter extends BaseAdapter {
	public JSONArray jsonArray = new JSONArray();
	public String currentRegion;
	private LayoutInflater inflater;

	public SetRegionSelectAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return jsonArray.length();
	}

	@Override
	public Object getItem(int position) {
		// opt gives null past the end instead of throwing.
		return jsonArray.opt(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item_setcity, null);
			// Done only when the view is made; reused views come from this adapter and are already
			// hidden.
			convertView.findViewById(R.id.alpha).setVisibility(View.GONE);
		}
		// Each entry is shown by its toString.
		String region = getItem(position).toString();
		((TextView) convertView.findViewById(R.id.name)).setText(region);
		// A null currentRegion ticks no row; INVISIBLE keeps the tick's space.
		convertView.findViewById(R.id.imageCheck).setVisibility(region.equals(currentRegion) ? View.VISIBLE : View.INVISIBLE);
		return convertView;
	}
}
