/*
 * One Action/GetActionList post; the int offset is sent as text, while size is sent as given.
 */
package com.fennolia.fangjia.service;

import com.fennolia.fangjia.dao.BaseDAO;

/** The activities tab's server call; it returns the reply text (a JSON array). */
public class ActionService extends BaseDAO {

	/** The activities, latest first, size of them from offset index. */
	public String getActionList(int index, String size) {
		return post("Action", "GetActionList", "index", String.valueOf(index), "size", size);
	}
}
