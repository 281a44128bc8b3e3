/*
 * Handles the wheel screen's messages on the main thread, keyed by msg.arg1. PAN rebuilds
 * settings, labels and the prize list and relabels the wheel. SPIN stores the picked index and
 * prize code, starts the wheel and schedules SLOW_DOWN two seconds later. SPIN_FINISHED requests
 * the prize, and the PRIZE reply ends the spin and opens the success or fail dialog. isSpinning,
 * which the start button checks, is cleared on a failed reply and on the prize reply.
 */
package com.fennolia.fangjia;

import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.fennolia.fangjia.entity.MyPrizeData;
import com.fennolia.fangjia.entity.ZhuanPanInforDate;
import com.google.gson.JsonObject;

/**
 * The wheel's replies and events: the sectors; a spin (the wheel turns, slows down after two
 * seconds and stops on the sector the server picked); the spin's end (SPIN_FINISHED) asks for the prize,
 * which opens the success or fail dialog.
 */
class ZhuanPanHandler extends Handler {

	/**
	 * PAN, SPIN and PRIZE mark server replies; SPIN_FINISHED and SLOW_DOWN are local events that
	 * carry no reply body.
	 */
	static final int PAN = 1;
	static final int SPIN = 2;
	static final int PRIZE = 3;
	static final int SPIN_FINISHED = 11;
	static final int SLOW_DOWN = 12;

	private ZhuanPanActivity activity;

	ZhuanPanHandler(ZhuanPanActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Local events are handled first because they have nothing for ShopReply.read to read.
		if (msg.arg1 == SPIN_FINISHED) {
			activity.requestPrize();
			return;
		}
		if (msg.arg1 == SLOW_DOWN) {
			activity.luckyPan.reset();
			return;
		}
		JsonObject reply = ShopReply.read(activity, msg.obj);
		if (reply == null) {
			// Clearing the flag here lets the start button work again after a failed request.
			activity.isSpinning = false;
			return;
		}
		JsonObject data = reply.getAsJsonObject("data");
		if (msg.arg1 == PAN) {
			activity.zhuanPanInfo = activity.gson.fromJson(data, ZhuanPanInforDate.class);
			// All three lists are cleared first so that a repeated PAN reply does not duplicate
			// sectors.
			activity.settings.clear();
			activity.labels.clear();
			activity.adapter.items.clear();
			for (ZhuanPanInforDate.SettingBean setting : activity.zhuanPanInfo.getSetting()) {
				activity.settings.add(setting);
				activity.labels.add(setting.getLevel());
				// Sectors labelled 未中奖 stay on the wheel but are left out of the prize list. For
				// example, sectors 一等奖, 未中奖, 二等奖 give three labels and two adapter items.
				if (!setting.getLevel().equals("未中奖")) {
					activity.adapter.items.add(setting);
				}
			}
			activity.adapter.notifyDataSetChanged();
			activity.luckyPan.setLabels(activity.labels.toArray(new String[0]));
			activity.numberText.setText(ShopReply.chances(activity.zhuanPanInfo.getNumber()));
			activity.tipText.setText(activity.zhuanPanInfo.getDesc());
		} else if (msg.arg1 == SPIN) {
			// The index is a position in the labels given to the wheel, so the wheel stops on that
			// sector.
			activity.selectedIndex = data.get("index").getAsInt();
			activity.prizeCode = data.get("code").getAsString();
			activity.numberText.setText(ShopReply.chances(data.get("left").getAsInt()));
			activity.luckyPan.startSpin(activity.selectedIndex);
			// The dispatch reads arg1, so SLOW_DOWN goes in arg1 with what set to 0.
			sendMessageDelayed(obtainMessage(0, SLOW_DOWN, 0), 2000);
		} else {
			// The spin counts as over only once the prize reply arrives, so a new spin cannot
			// start while the wheel is still turning.
			activity.isSpinning = false;
			activity.prizeCode = null;
			MyPrizeData prize = activity.gson.fromJson(data, MyPrizeData.class);
			if (prize.iswin()) {
				activity.successNumberText.setText("恭喜您获得" + prize.getResult() + "\n兑奖码：" + prize.getCode());
				activity.successDialog = show(activity.successDialog, activity.successView);
			} else {
				// Reuses the remaining-chances text that the SPIN reply put into numberText.
				activity.failNumberText.setText("很遗憾，没有中奖\n" + activity.numberText.getText());
				activity.failDialog = show(activity.failDialog, activity.failView);
			}
		}
	}

	/** Shows the result dialog, made with its view on first use. */
	private Dialog show(Dialog dialog, View view) {
		// A dialog is created only on first use and is returned for the activity to keep, so later
		// results reuse the same dialog and view.
		if (dialog == null) {
			dialog = new Dialog(activity, R.style.zhunpanDialog);
			dialog.setCanceledOnTouchOutside(true);
			dialog.setContentView(view);
		}
		dialog.show();
		return dialog;
	}
}
