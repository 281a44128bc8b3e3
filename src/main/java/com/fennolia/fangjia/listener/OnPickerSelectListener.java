package com.fennolia.fangjia.listener;

/**
 * What a PickerDialog reports: the chosen entry and the picker's id. The picker calls onSelected;
 * a screen that implements onOptionSelected instead gets the call handed on.
 */
public interface OnPickerSelectListener {

	default void onSelected(Object item, int id) {
		onOptionSelected(item, id);
	}

	default void onOptionSelected(Object item, int id) {
	}
}
