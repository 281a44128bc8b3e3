/*
 * Makes CounterService's getCounterRate call on this thread and posts the list as RATE_OPTIONS,
 * which ZuheHandler stores as the fragment's rateOptions.
 */
package com.fennolia.fangjia.fragment;

import com.fennolia.fangjia.service.CounterService;

/** Loads the multipliers offered on the commercial rate for ZuheFragment. */
class RateDataLoader extends Thread {

	private final ZuheFragment fragment;

	RateDataLoader(ZuheFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.uiHandler.obtainMessage(ZuheHandler.RATE_OPTIONS, new CounterService().getCounterRate()).sendToTarget();
	}
}
