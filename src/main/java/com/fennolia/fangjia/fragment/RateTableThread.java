/*
 * Makes CounterService's getCounterRate call here and posts its list to the fragment's handler as
 * RATE_TABLE, which GongjijinHandler stores as rateTable on the main looper.
 */
package com.fennolia.fangjia.fragment;

import com.fennolia.fangjia.service.CounterService;

/** Loads the rate table (the multipliers on the current rates) for GongjijinFragment. */
class RateTableThread extends Thread {

	private final GongjijinFragment fragment;

	RateTableThread(GongjijinFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.handler.obtainMessage(GongjijinHandler.RATE_TABLE, new CounterService().getCounterRate()).sendToTarget();
	}
}
