/*
 * A single Shop/Exchange post naming the user and the good to exchange.
 */
package com.fennolia.fangjia.model;

import com.fennolia.fangjia.dao.BaseDAO;

/** Exchanges one good for the user's points. */
public class ShopDetailModel extends BaseDAO {

	public String exchange(String userid, String goodid) {
		return post("Shop", "Exchange", "userid", userid, "goodid", goodid);
	}
}
