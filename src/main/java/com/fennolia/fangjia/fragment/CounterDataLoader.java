/*
 * Makes the blocking CounterService call on this thread and posts its list to uiHandler as RATES,
 * which ZuheHandler stores on the main thread.
 */
package com.fennolia.fangjia.fragment;

import com.fennolia.fangjia.service.CounterService;

/** Loads the benchmark rates for ZuheFragment. */
class CounterDataLoader extends Thread {

	private final ZuheFragment fragment;

	CounterDataLoader(ZuheFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.uiHandler.obtainMessage(ZuheHandler.RATES, new CounterService().getHistoryCounterRate()).sendToTarget();
	}
}
