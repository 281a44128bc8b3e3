/*
 * Subclasses fix what, arg1 and tag in the constructor and supply load, which run calls on this
 * thread; whatever load returns must be the type the target handler casts msg.obj to.
 */
package com.fennolia.fangjia.fragment;

import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * A tab's load off the main thread: its result goes to the tab's handler as one message (what,
 * arg1, the result as obj), with "tag", what the load was for (a city, a category), in its data.
 */
abstract class LoadThread extends Thread {

	static final Type JSON_ROWS = new TypeToken<List<JsonObject>>() {
	}.getType();

	private final Handler handler;
	private final int what;
	final int arg1;
	final String tag;

	LoadThread(Handler handler, int what, int arg1, String tag) {
		this.handler = handler;
		this.what = what;
		this.arg1 = arg1;
		this.tag = tag;
	}

	abstract Object load();

	@Override
	public void run() {
		// load runs before the message is built, so the handler sees nothing until the server call
		// has ended.
		Message msg = handler.obtainMessage(what, arg1, 0, load());
		msg.getData().putString("tag", tag);
		msg.sendToTarget();
	}

	/** The reply's JSON array as a list of type; empty when there is none (no server, a refusal). */
	static <T> List<T> list(Gson gson, String reply, Type type) {
		try {
			List<T> rows = gson.fromJson(reply, type);
			// Gson gives null for a null or empty reply, so that case becomes an empty list, just
			// as a parse error does.
			return rows != null ? rows : new ArrayList<T>();
		} catch (JsonParseException e) {
			return new ArrayList<T>();
		}
	}
}
