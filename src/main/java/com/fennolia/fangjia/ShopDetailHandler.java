/*
 * Handles the exchange reply on the main looper and always dismisses the loading dialog. On
 * failure, ShopReply.read has already shown the reason and the screen stays open.
 */
package com.fennolia.fangjia;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

/** The exchange's reply: on success back to the shop with result code 3, which reloads the score. */
class ShopDetailHandler extends Handler {

	private ShopDetailActivity activity;

	ShopDetailHandler(ShopDetailActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.loading.dismiss();
		if (ShopReply.read(activity, msg.obj) != null) {
			Toast.makeText(activity, "兑换成功", Toast.LENGTH_SHORT).show();
			// EXCHANGE_REQUEST_CODE is passed as the result code, not a request code.
			activity.setResult(ShopDetailActivity.EXCHANGE_REQUEST_CODE);
			activity.finish();
		}
	}
}
