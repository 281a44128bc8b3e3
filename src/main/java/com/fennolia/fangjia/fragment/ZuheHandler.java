/*
 * Bound to the main looper in its constructor, so CounterDataLoader and RateDataLoader can post
 * from their threads; RATES sets counterDataList, any other what sets rateOptions, and each
 * replaces the whole list.
 */
package com.fennolia.fangjia.fragment;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.fennolia.fangjia.entity.CounterData;

import java.util.List;

/** Puts ZuheFragment's loaded rates and rate multipliers in place, on the main thread. */
class ZuheHandler extends Handler {

	static final int RATES = 0;
	static final int RATE_OPTIONS = 1;

	private final ZuheFragment fragment;

	ZuheHandler(ZuheFragment fragment) {
		super(Looper.getMainLooper());
		this.fragment = fragment;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		if (msg.what == RATES) {
			fragment.counterDataList = (List<CounterData>) msg.obj;
		} else {
			fragment.rateOptions = (List<String>) msg.obj;
		}
	}
}
