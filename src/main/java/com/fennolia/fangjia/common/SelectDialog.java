/*
 * A dialog without a title bar that shows items in a ListView through an ArrayAdapter. A tap sends
 * the chosen string and the id given at construction to listener, so one listener can tell several
 * dialogs apart by id. The dialog itself does not close on a tap.
 */
package com.fennolia.fangjia.common;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fennolia.fangjia.R;
import com.fennolia.fangjia.listener.OnSelectListener;

import java.util.List;

/** A titled list to pick one entry from; the entry goes to the listener with the dialog's id. */
public class SelectDialog extends Dialog {

	private ArrayAdapter<String> adapter;

	public SelectDialog(Context context, String title, List<String> items, final OnSelectListener listener, final int id) {
		super(context);
		// Must come before setContentView, since Android rejects window features requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_select);
		((TextView) findViewById(R.id.tv_select_title)).setText(title);
		adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, items);
		ListView list = (ListView) findViewById(R.id.lv_select);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
				// The string is taken from the adapter by position, so it is the one that was
				// shown.
				listener.onSelect(adapter.getItem(position), id);
			}
		});
	}

	/** Shows the list as it is now: the callers refill it between showings. */
	@Override
	public void show() {
		// Refreshes the rows before showing, so changes to the list since the last showing appear.
		adapter.notifyDataSetChanged();
		super.show();
	}
}
