/*
 * Callback contract reporting that the soft keyboard was shown or hidden.
 */
package com.fennolia.fangjia.view;

public interface OnSoftKeyboardListener {

	public void onShown();

	public void onHidden();
}
