/*
 * Shows each score record, using the inflater and list from FangJiaAdapter, as a list_item_score
 * row with its reason, signed points and date.
 */
package com.fennolia.fangjia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennolia.fangjia.R;
import com.fennolia.fangjia.util.DataFormat;

import org.json.JSONObject;

/** The user's score records: reason, points and date. */
public class ScoreAdapter extends FangJiaAdapter {

	public ScoreAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item_score, null);
		}
		JSONObject row = list.get(position);
		// A missing num reads as 0. Positive points get a leading "+", so 5 shows "+5"; negatives
		// already carry "-", so -3 shows "-3", and 0 shows "0".
		int num = row.optInt("num");
		((TextView) convertView.findViewById(R.id.textReason)).setText(row.optString("reason"));
		((TextView) convertView.findViewById(R.id.textNum)).setText(num > 0 ? "+" + num : "" + num);
		((TextView) convertView.findViewById(R.id.textDate)).setText(DataFormat.formatDate(row.optString("inputdate"), "yyyy-MM-dd HH:mm"));
		return convertView;
	}
}
