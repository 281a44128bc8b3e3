/*
 * Static helpers shared by the shop and game handlers, parsing with Gson's JsonParser.
 */
package com.fennolia.fangjia;

import android.content.Context;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/** Reads the server's replies ({success, message, data}) for the shop and game screens. */
final class ShopReply {

	/** The reply when the server did the job; otherwise its message, or the network error, is shown and null returned. */
	static JsonObject read(Context context, Object text) {
		// Null or empty text is caught before parsing and gets the network-error toast.
		if (text == null || "".equals(text)) {
			Toast.makeText(context, R.string.pull_to_refresh_network_error, Toast.LENGTH_SHORT).show();
			return null;
		}
		JsonObject reply = JsonParser.parseString((String) text).getAsJsonObject();
		if (!reply.get("success").getAsBoolean()) {
			Toast.makeText(context, reply.get("message").getAsString(), Toast.LENGTH_SHORT).show();
			return null;
		}
		return reply;
	}

	/** The draws left today as shown to the user; nothing without a daily limit. */
	static String chances(int left) {
		// Zero still yields text, and only negatives return the empty result. For example, 0 gives
		// 今天还有0次机会.
		return left < 0 ? "" : "今天还有" + left + "次机会";
	}
}
