/*
 * One Action/MyActions post; index, size and order go out unchanged as strings, so paging and sort
 * order are up to the caller.
 */
package com.fennolia.fangjia.model;

import com.fennolia.fangjia.dao.BaseDAO;

/** The activities the user signed up for, a page at a time. */
public class MyActionModel extends BaseDAO {

	public String getMyActions(String uid, String index, String size, String order) {
		return post("Action", "MyActions", "uid", uid, "index", index, "size", size, "order", order);
	}
}
