/*
 * Runs on the main thread and dispatches shake-game replies by msg.arg1. SETTING fills the
 * activity's info, id, name and chances text. DRAW opens the number dialog when the draws are used
 * up, requests the win result on a win, or shows the remaining chances in the fail dialog. Any
 * other value is handled as RESULT and fills the success dialog. Replies for which ShopReply.read
 * gives null are dropped.
 */
package com.fennolia.fangjia;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.fennolia.fangjia.entity.MyPrizeData;
import com.fennolia.fangjia.entity.YaoyiyaoInfor;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * The shake game's replies: the settings; a draw (a loss shows the fail dialog, a win asks for its
 * prize, no draws left today shows the number dialog); the prize won (the success dialog).
 */
class YaoYiYaoHandler extends Handler {

	/**
	 * Values of msg.arg1 that name which request the reply in msg.obj answers.
	 */
	static final int SETTING = 1;
	static final int DRAW = 2;
	static final int RESULT = 3;

	private YaoYiYaoActivity activity;

	YaoYiYaoHandler(YaoYiYaoActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// This check runs before the common reading, so a refused draw with none left goes to the
		// number dialog and never reaches ShopReply.read.
		if (msg.arg1 == DRAW && usedUp((String) msg.obj)) {
			activity.showNumberDialog();
			return;
		}
		JsonObject reply = ShopReply.read(activity, msg.obj);
		if (reply == null) {
			return;
		}
		JsonObject data = reply.getAsJsonObject("data");
		if (msg.arg1 == SETTING) {
			activity.info = activity.gson.fromJson(data, YaoyiyaoInfor.class);
			activity.activityId = activity.info.getId();
			activity.actionName = activity.info.getName();
			activity.shakeText.setText(activity.actionName + "\n" + ShopReply.chances(activity.info.getNumber()));
		} else if (msg.arg1 == DRAW) {
			if (data.get("iswin").getAsBoolean()) {
				activity.requestWinResult();
			} else {
				activity.failNumberText.setText(ShopReply.chances(data.get("left").getAsInt()));
				activity.showFailDialog();
			}
		} else {
			// Any arg1 other than SETTING or DRAW is treated as RESULT.
			MyPrizeData prize = activity.gson.fromJson(data, MyPrizeData.class);
			activity.numberText.setText("恭喜您获得" + prize.getResult() + "\n兑奖码：" + prize.getCode());
			activity.showSuccessDialog();
		}
	}

	/** Whether the server refused the draw because the user's draws for today are used up. */
	private static boolean usedUp(String text) {
		// A missing or empty body is not a used-up refusal and falls through to ShopReply.read.
		if (text == null || text.isEmpty()) {
			return false;
		}
		JsonObject reply = JsonParser.parseString(text).getAsJsonObject();
		// Assumes the text is a JSON object with a success field. For example, success false with
		// data left 0 gives true, while success false with no data, or with left 1, gives false.
		return !reply.get("success").getAsBoolean() && reply.has("data") && reply.getAsJsonObject("data").get("left").getAsInt() == 0;
	}
}
