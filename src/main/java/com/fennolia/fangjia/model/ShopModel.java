/*
 * Shop posts: GoodsList pages the goods without a user id, while Score asks for one user's points.
 */
package com.fennolia.fangjia.model;

import com.fennolia.fangjia.dao.BaseDAO;

/** The score shop: the goods a page at a time (pages from 1) and the user's score. */
public class ShopModel extends BaseDAO {

	public String getGoods(String page, String pageSize) {
		return post("Shop", "GoodsList", "page", page, "pagesize", pageSize);
	}

	public String getScore(String userid) {
		return post("Shop", "Score", "userid", userid);
	}
}
