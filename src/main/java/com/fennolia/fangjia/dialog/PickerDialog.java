/*
 * Wraps SelectDialog so the calculators get choices through OnPickerSelectListener: the anonymous
 * OnSelectListener passes each chosen item and id on unchanged, and the show, dismiss and showing
 * methods just delegate to Dialog.
 */
package com.fennolia.fangjia.dialog;

import android.content.Context;

import com.fennolia.fangjia.common.SelectDialog;
import com.fennolia.fangjia.listener.OnPickerSelectListener;
import com.fennolia.fangjia.listener.OnSelectListener;

import java.util.List;

/** The calculators' picker: a SelectDialog reporting to an OnPickerSelectListener. */
public class PickerDialog extends SelectDialog {

	public PickerDialog(Context context, String title, List<String> items, final OnPickerSelectListener listener, int id) {
		super(context, title, items, new OnSelectListener() {
			@Override
			public void onSelect(Object item, int pickerId) {
				listener.onSelected(item, pickerId);
			}
		}, id);
	}

	public boolean isPickerShowing() {
		return isShowing();
	}

	public void showPicker() {
		show();
	}

	public void dismissPicker() {
		dismiss();
	}
}
