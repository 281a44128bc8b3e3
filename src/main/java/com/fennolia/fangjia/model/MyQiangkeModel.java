/*
 * One Customer/MySeized post per page, with index and size passed as the caller formats them.
 */
package com.fennolia.fangjia.model;

import com.fennolia.fangjia.dao.BaseDAO;

/** The demands the user has grabbed, a page at a time. */
public class MyQiangkeModel extends BaseDAO {

	public String getMySeized(String uid, String index, String size) {
		return post("Customer", "MySeized", "uid", uid, "index", index, "size", size);
	}
}
