/*
 * Watches its own size changes and calls the listener when the height drops or grows by more than
 * a quarter.
 */
package com.fennolia.fangjia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/** A root layout that tells its listener when the soft keyboard shrinks it (shown) or lets it grow back (hidden). */
public class MyRelativeLayout extends RelativeLayout {

	private OnSoftKeyboardListener listener;

	public MyRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnSoftKeyboardListener(OnSoftKeyboardListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Skips the first layout, where the old height is 0, and width changes such as rotation.
		if (listener == null || oldh == 0 || w != oldw) {
			return;
		}
		// Example: a drop from 1800 to 1000 loses 800, which is over 450, so shown is reported.
		if (oldh - h > oldh / 4) {
			listener.onShown();
		} else if (h - oldh > h / 4) {
			listener.onHidden();
		}
	}
}
