/*
 * Lists cities grouped by their alpha value, with a letter header on the first row of each run and
 * a check mark on the row whose name equals currentCity. alphaIndexer and sections are built from
 * the list in the constructor and rebuilt after each notifyDataSetChanged, recording where each
 * run starts. Rows with equal alpha are expected to be adjacent; if an alpha occurs in two runs,
 * alphaIndexer keeps the later start.
 */
package com.fennolia.fangjia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennolia.fangjia.R;

import java.util.HashMap;

import org.json.JSONException;

public class SetCitySelectAdapter extends FangJiaAdapter {
	/**
	 * Maps each alpha to the position where its run starts; for example, alphas A, A, B give {A=0,
	 * B=2}.
	 */
	public HashMap<String, Integer> alphaIndexer = new HashMap<String, Integer>();
	/**
	 * Same length as the list. Only positions that start a run hold their alpha and the rest stay
	 * null, so A, A, B gives [A, null, B].
	 */
	public String[] sections;
	/**
	 * Compared with equals against each row's name to place the check mark; null matches no row.
	 */
	public String currentCity;

	public SetCitySelectAdapter(Context mContext) {
		super(mContext);
		sections = new String[list.size()];
		for (int i = 0; i < list.size(); i++) {

			try {
				String currentStr = list.get(i).getString("alpha");
				// The first row is compared against a single space, so it starts a run unless its
				// own alpha is a space.
				String previewStr = (i - 1) >= 0 ? list.get(i - 1).getString(
						"alpha") : " ";
				if (!previewStr.equals(currentStr)) {
					String name = list.get(i).getString("alpha");
					alphaIndexer.put(name, i);
					sections[i] = name;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void notifyDataSetChanged() {
		// Both indexes are rebuilt from scratch, so letters no longer in the list drop out.
		super.notifyDataSetChanged();
		alphaIndexer = new HashMap<String, Integer>();
		sections = new String[list.size()];
		for (int i = 0; i < list.size(); i++) {

			try {
				String currentStr = list.get(i).getString("alpha");
				String previewStr = (i - 1) >= 0 ? list.get(i - 1).getString(
						"alpha") : " ";
				if (!previewStr.equals(currentStr)) {
					String name = list.get(i).getString("alpha");
					alphaIndexer.put(name, i);
					sections[i] = name;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		ViewHolder holder = null;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item_setcity, null);

			holder = new ViewHolder();
			holder.alpha = (TextView) convertView.findViewById(R.id.alpha);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.imageCheck = (ImageView) convertView
					.findViewById(R.id.imageCheck);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		try {
			holder.name.setText(list.get(position).getString("name"));

			String currentStr = list.get(position).getString("alpha");

			String previewStr = (position - 1) >= 0 ? list.get(position - 1)
					.getString("alpha") : " ";
			// Uses the same run test as the index build, so a header shows only on the first row
			// of each run.
			if (!previewStr.equals(currentStr)) {
				holder.alpha.setVisibility(View.VISIBLE);
				holder.alpha.setText(currentStr);
			} else {
				holder.alpha.setVisibility(View.GONE);
			}

			if (list.get(position).getString("name").equals(currentCity)) {
				holder.imageCheck.setVisibility(View.VISIBLE);
			} else {
				// INVISIBLE keeps the check mark's space in the layout, unlike the GONE used for
				// the header.
				holder.imageCheck.setVisibility(View.INVISIBLE);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return convertView;
	}

	private class ViewHolder {
		TextView alpha;
		TextView name;
		ImageView imageCheck;

	}
}
