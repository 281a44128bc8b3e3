/*
 * Each call posts uid and the article's sid to Study, except delFavorite, which posts to Favorite
 * with the favourite's id.
 */
package com.fennolia.fangjia.dao;

/** A study article: like and favourite state, like, favourite and their undoing. */
public class LearningDAO extends BaseDAO {

	/**
	 * Reads both the like state and the favourite state of one article for the user.
	 */
	public String getDetailOpr(String uid, String sid) {
		return post("Study", "GetDetailOpr", "uid", uid, "sid", sid);
	}

	public String heartTask(String uid, String sid) {
		return post("Study", "Heart", "uid", uid, "sid", sid);
	}

	public String delHeartTask(String uid, String sid) {
		return post("Study", "DelHeart", "uid", uid, "sid", sid);
	}

	public String favoriteTask(String uid, String sid) {
		return post("Study", "Favorite", "uid", uid, "sid", sid);
	}

	public String delFavorite(String uid, String favoriteid) {
		return post("Favorite", "DelFavorite", "uid", uid, "favoriteid", favoriteid);
	}
}
