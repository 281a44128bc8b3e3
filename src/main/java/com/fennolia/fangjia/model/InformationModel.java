/*
 * Posts for an article's like and favourite state and for the actions on them, keyed by user id
 * and article id sid; comments go to the shared Comment controller with type "article".
 */
package com.fennolia.fangjia.model;

import com.fennolia.fangjia.dao.BaseDAO;

/** A news article: like and favourite state, like, favourite and their undoing, comments. */
public class InformationModel extends BaseDAO {

	/** The user's favourite of the article, "0" when there is none. */
	public String favoriteId = "0";

	public String getDetailOpr(String uid, String sid) {
		return post("Study", "GetDetailOpr", "uid", uid, "sid", sid);
	}

	public String favorite(String uid, String sid) {
		return post("Study", "Favorite", "uid", uid, "sid", sid);
	}

	/**
	 * Sends the stored favoriteId instead of the article id, so favoriteId must hold the
	 * favourite's id before this call; left at its default it sends "0".
	 */
	public String delFavorite(String uid) {
		return post("Favorite", "DelFavorite", "uid", uid, "favoriteid", favoriteId);
	}

	public String heart(String uid, String sid) {
		return post("Study", "Heart", "uid", uid, "sid", sid);
	}

	public String delHeart(String uid, String sid) {
		return post("Study", "DelHeart", "uid", uid, "sid", sid);
	}

	public String getComments(String sid) {
		return post("Comment", "List", "type", "article", "itemid", sid);
	}
}
