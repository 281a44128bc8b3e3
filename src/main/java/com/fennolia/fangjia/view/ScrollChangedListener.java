/*
 * Callback that receives new scroll values l and t alongside oldl and oldt.
 */
package com.fennolia.fangjia.view;

public interface ScrollChangedListener {

	void onScrollChanged(int l, int t, int oldl, int oldt);
}
