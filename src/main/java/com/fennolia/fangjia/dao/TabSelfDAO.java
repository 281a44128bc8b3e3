/*
 * Two posts to MyInfo, keyed by uid, each returning the reply text.
 */
package com.fennolia.fangjia.dao;

/** The self tab: the user's score and today's sign-in. */
public class TabSelfDAO extends BaseDAO {

	public String getUserInfo(String uid) {
		return post("MyInfo", "GetUserInfo", "uid", uid);
	}

	public String signForToady(String uid) {
		return post("MyInfo", "SignForToday", "uid", uid);
	}
}
