/*
 * Two posts with no form values to the Counter controller, one for the current rates and one for
 * the historical rates.
 */
package com.fennolia.fangjia.data;

import com.fennolia.fangjia.dao.BaseDAO;

/** The server calls for the loan calculators' rates; each returns the reply text. */
public class CounterHelper extends BaseDAO {

	public String getCounterRate() {
		return post("Counter", "GetCounterRate");
	}

	public String getHistoryCounterRate() {
		return post("Counter", "GetHistoryCounterRate");
	}
}
