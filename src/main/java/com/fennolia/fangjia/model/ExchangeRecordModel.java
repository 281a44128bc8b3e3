/*
 * One Shop/ExchangeList post per page; page and pageSize pass through as strings, so callers
 * format the numbers.
 */
package com.fennolia.fangjia.model;

import com.fennolia.fangjia.dao.BaseDAO;

/** The user's exchanges, newest first, a page at a time (pages from 1). */
public class ExchangeRecordModel extends BaseDAO {

	public String getRecords(String userid, String page, String pageSize) {
		return post("Shop", "ExchangeList", "userid", userid, "page", page, "pagesize", pageSize);
	}
}
