/*
 * Posts uid with a page index and pagesize to MyInfo/GetExpList.
 */
package com.fennolia.fangjia.dao;

/** The user's score records. */
public class ScoreDAO extends BaseDAO {

	public String getExplist(String uid, String index, String pageSize) {
		return post("MyInfo", "GetExpList", "uid", uid, "index", index, "pagesize", pageSize);
	}
}
