/*
 * The same calls as the article model, but for projects under the Project controller; the
 * favourite, heart and undo posts also send the user as inputuser, and comments use type
 * "project".
 */
package com.fennolia.fangjia.model;

import com.fennolia.fangjia.dao.BaseDAO;

/** A crowdfunding or financing project: like and favourite state, like, favourite and their undoing, comments. */
public class MoneyManageModel extends BaseDAO {

	/** The user's favourite of the project, "0" when there is none. */
	public String favoriteId = "0";

	public String getDetailOpr(String uid, String projectid) {
		return post("Project", "GetProjectDetailOpr", "uid", uid, "projectid", projectid);
	}

	public String favorite(String uid, String projectid) {
		return post("Project", "Favorite", "uid", uid, "projectid", projectid, "inputuser", uid);
	}

	/**
	 * Removes the favourite by favoriteId, not by project id, so that field must be set to the
	 * favourite's id before the call; otherwise "0" is sent.
	 */
	public String delFavorite(String uid) {
		return post("Favorite", "DelFavorite", "uid", uid, "favoriteid", favoriteId);
	}

	public String heart(String uid, String projectid) {
		return post("Project", "Heart", "uid", uid, "projectid", projectid, "inputuser", uid);
	}

	public String delHeart(String uid, String projectid) {
		return post("Project", "DelHeart", "uid", uid, "projectid", projectid, "inputuser", uid);
	}

	public String getComments(String projectid) {
		return post("Comment", "List", "type", "project", "itemid", projectid);
	}

	/**
	 * Adds a comment with the same type and itemid that getComments reads back.
	 */
	public String addComment(String uid, String projectid, String content) {
		return post("Comment", "Add", "uid", uid, "type", "project", "itemid", projectid, "content", content);
	}
}
