/*
 * Posts uid with a page index and size to Customer/GetDemandList.
 */
package com.fennolia.fangjia.dao;

/** The grab tab: the open demands a user may grab, a page at a time. */
public class TabQiangkeDAO extends BaseDAO {

	public String getDemandList(String uid, String index, String pageSize) {
		return post("Customer", "GetDemandList", "uid", uid, "index", index, "size", pageSize);
	}
}
