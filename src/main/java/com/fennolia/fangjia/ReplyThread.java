/*
 * Base class for the one-request threads: a subclass supplies call, which run executes on the new
 * thread before posting the result to the handler. success is the shared reader that the handlers
 * apply to that result on the main thread.
 */
package com.fennolia.fangjia;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

/** One call to the server off the main thread: its reply text goes to the handler as msg.obj, msg.what naming the call. */
abstract class ReplyThread extends Thread {

	private final Handler handler;
	private final int what;

	ReplyThread(Handler handler, int what) {
		this.handler = handler;
		this.what = what;
	}

	abstract String call();

	@Override
	public void run() {
		// call blocks this thread until the server answers, and its text is then posted with the
		// what given to the constructor.
		handler.obtainMessage(what, call()).sendToTarget();
	}

	/** The reply in msg when the server did the job; otherwise its message, or the network error, is shown and null returned. */
	static JSONObject success(Context context, Message msg) {
		String message;
		try {
			JSONObject json = new JSONObject((String) msg.obj);
			// A missing or false success flag counts as failure. The server's message is then
			// toasted, or empty text if the reply carries none.
			if (json.optBoolean("success")) {
				return json;
			}
			message = json.optString("message");
		} catch (JSONException e) {
			message = context.getString(R.string.pull_to_refresh_network_error);
		}
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
		return null;
	}
}
