/*
 * Reads addressbookid from the tapped row's JSON and passes it to CustomerDetialActivity as the
 * "id" extra. If the field is missing, the extra still holds optString's default.
 */
package com.fennolia.fangjia;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/** Opens the customer of the tapped order. */
class GenDanItemClickListener implements AdapterView.OnItemClickListener {

	private final GenDanActivity activity;

	GenDanItemClickListener(GenDanActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(activity, CustomerDetialActivity.class);
		intent.putExtra("id", activity.adapter.getItem(position).optString("addressbookid"));
		activity.startActivity(intent);
	}
}
