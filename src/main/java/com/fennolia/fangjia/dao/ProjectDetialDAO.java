/*
 * Posts uid, projectid and inputuser to Project for the state, favourite, like and undoing a like.
 * Undoing a favourite goes instead to Favorite/DelFavorite with the favourite's id.
 */
package com.fennolia.fangjia.dao;

/** A project's detail page: favourite and like state, favourite, like and their undoing. */
public class ProjectDetialDAO extends BaseDAO {

	public String getProjectDetailOpr(String uid, String projectid) {
		return post("Project", "GetProjectDetailOpr", "uid", uid, "projectid", projectid);
	}

	public String favoriteTask(String uid, String projectid, String inputuser) {
		return post("Project", "Favorite", "uid", uid, "projectid", projectid, "inputuser", inputuser);
	}

	public String heartTask(String uid, String projectid, String inputuser) {
		return post("Project", "Heart", "uid", uid, "projectid", projectid, "inputuser", inputuser);
	}

	public String delHeartTask(String uid, String projectid, String inputuser) {
		return post("Project", "DelHeart", "uid", uid, "projectid", projectid, "inputuser", inputuser);
	}

	/**
	 * Takes the favourite's id, not projectid, and does not send inputuser.
	 */
	public String delFavorite(String uid, String favoriteid) {
		return post("Favorite", "DelFavorite", "uid", uid, "favoriteid", favoriteid);
	}
}
