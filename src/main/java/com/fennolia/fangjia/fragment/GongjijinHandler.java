/*
 * Binds to the main looper explicitly, so CounterDataThread and RateTableThread can post from
 * their own threads and this handler writes the fragment's fields on the main thread; any what
 * other than RATES is taken as the rate table.
 */
package com.fennolia.fangjia.fragment;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.fennolia.fangjia.entity.CounterData;

import java.util.List;

/** Puts GongjijinFragment's loaded rates in place, on the main thread. */
class GongjijinHandler extends Handler {

	static final int RATES = 0;
	static final int RATE_TABLE = 1;

	private final GongjijinFragment fragment;

	GongjijinHandler(GongjijinFragment fragment) {
		super(Looper.getMainLooper());
		this.fragment = fragment;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		if (msg.what == RATES) {
			fragment.counterDataList = (List<CounterData>) msg.obj;
		} else {
			fragment.rateTable = (List<String>) msg.obj;
		}
	}
}
