/*
 * Cursor paging: each post sends the last id shown and the pull type, and asks for PAGE_SIZE
 * orders.
 */
package com.fennolia.fangjia.model;

import com.fennolia.fangjia.dao.BaseDAO;

/** My orders: the customers the user recommended to projects, newest first, a page after the last id shown. */
public class OrderModel extends BaseDAO {

	/**
	 * The fixed page size, sent as text with every request.
	 */
	public static final int PAGE_SIZE = 10;

	public String getOrders(String uid, String pullType, String lastId) {
		return post("Order", "MyOrders", "uid", uid, "pulltype", pullType, "lastid", lastId, "size", String.valueOf(PAGE_SIZE));
	}
}
