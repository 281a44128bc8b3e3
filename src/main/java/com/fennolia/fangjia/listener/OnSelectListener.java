/*
 * Callback that hands back a selection dialog's chosen item together with the dialog's id.
 */
package com.fennolia.fangjia.listener;

/** What a SelectDialog reports: the chosen entry and the dialog's id. */
public interface OnSelectListener {

	void onSelect(Object item, int id);
}
