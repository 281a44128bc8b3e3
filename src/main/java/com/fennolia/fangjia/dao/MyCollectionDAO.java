/*
 * Paged lists of favourites, by index and size, and a delete by favourite id that goes to the same
 * Favorite/DelFavorite action as the detail pages' undo.
 */
package com.fennolia.fangjia.dao;

/** The user's favourites: projects, study articles, and deleting one. */
public class MyCollectionDAO extends BaseDAO {

	public String favoriteProject(String uid, String index, String size) {
		return post("Favorite", "FavoriteProject", "uid", uid, "index", index, "size", size);
	}

	public String favoriteCourse(String uid, String index, String size) {
		return post("Favorite", "FavoriteCourse", "uid", uid, "index", index, "size", size);
	}

	public String delFavorite(String uid, String favoriteid) {
		return post("Favorite", "DelFavorite", "uid", uid, "favoriteid", favoriteid);
	}
}
