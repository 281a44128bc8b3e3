/*
 * One Prize/MyPrize post; pageIndex counts from 0 here, while the shop lists count pages from 1.
 */
package com.fennolia.fangjia.model;

import com.fennolia.fangjia.dao.BaseDAO;

/** The prizes the user won, newest first, a page at a time (pages from 0). */
public class MyPrizeModel extends BaseDAO {

	public String getPrizes(String userid, String pageIndex, String pageSize) {
		return post("Prize", "MyPrize", "userid", userid, "pageindex", pageIndex, "pagesize", pageSize);
	}
}
