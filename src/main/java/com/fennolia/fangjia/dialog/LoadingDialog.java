/*
 * Builds the dialog in code rather than from a layout: a spinner and a text label side by side in
 * one padded row.
 */
package com.fennolia.fangjia.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** The "loading" dialog shown while a call to the server runs. */
public class LoadingDialog extends Dialog {

	public LoadingDialog(Context context) {
		super(context);
	}

	public static LoadingDialog createDialog(Context context) {
		LoadingDialog dialog = new LoadingDialog(context);
		LinearLayout layout = new LinearLayout(context);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		layout.setPadding(40, 40, 40, 40);
		layout.addView(new ProgressBar(context));
		TextView text = new TextView(context);
		text.setText("加载中...");
		text.setPadding(30, 0, 0, 0);
		layout.addView(text);
		dialog.setContentView(layout);
		// Touching outside won't close it, so it stays until the caller dismisses it; the back key
		// keeps Dialog's default of cancelling.
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}
}
