/*
 * Three posts to the Message controller, keyed by uid; clearnewmsg clears the new-message flag.
 */
package com.fennolia.fangjia.dao;

/** The user's messages, the new-message flag and the poll for new messages and demands. */
public class MessageDAO extends BaseDAO {

	public String getMessageList(String uid) {
		return post("Message", "List", "uid", uid);
	}

	public String clearnewmsg(String uid) {
		return post("Message", "ClearNewMsg", "uid", uid);
	}

	/** Whether the user has a new message, and the demands after demandid (none when it is ""). */
	public String poll(String uid, String demandid) {
		return post("Message", "Poll", "uid", uid, "demandid", demandid);
	}
}
