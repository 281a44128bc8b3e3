/*
 * Posts to the Action controller with the activity id and user id: Detail reads one activity and
 * SignUp enrols the user in it.
 */
package com.fennolia.fangjia.model;

import com.fennolia.fangjia.dao.BaseDAO;

/** One activity: its details and signing up for it. */
public class DetailHelper extends BaseDAO {

	public String getDetail(String id, String uid) {
		return post("Action", "Detail", "id", id, "uid", uid);
	}

	public String signUp(String id, String uid) {
		return post("Action", "SignUp", "id", id, "uid", uid);
	}
}
