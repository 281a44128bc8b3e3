/*
 * Callback that hands back a picker's chosen item together with the picker's id.
 */
package com.fennolia.fangjia.listener;

/** What a PickerDialog reports: the chosen entry and the picker's id. */
public interface OnPickerSelectListener {

	void onSelected(Object item, int id);
}
