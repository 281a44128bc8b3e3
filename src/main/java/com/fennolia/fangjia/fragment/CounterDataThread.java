/*
 * Makes the CounterService history-rate call on this thread and posts its list as RATES to the
 * fragment's handler, which stores it on the main looper.
 */
package com.fennolia.fangjia.fragment;

import com.fennolia.fangjia.service.CounterService;

/** Loads the benchmark rates for GongjijinFragment. */
class CounterDataThread extends Thread {

	private final GongjijinFragment fragment;

	CounterDataThread(GongjijinFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.handler.obtainMessage(GongjijinHandler.RATES, new CounterService().getHistoryCounterRate()).sendToTarget();
	}
}
