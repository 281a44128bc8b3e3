/*
 * Three posts about one course for a user. Favouriting goes to the Course controller, while
 * undoing it goes to Favorite and is keyed by the favourite's id, not by the course.
 */
package com.fennolia.fangjia.dao;

/** A course: favourite state (the favourite's id, or "0"), favourite and its undoing. */
public class ClassDetailDAO extends BaseDAO {

	public String agentFavoriteCourse(String uid, String courseid, String teacherid) {
		return post("Course", "AgentFavoriteCourse", "uid", uid, "courseid", courseid, "teacherid", teacherid);
	}

	public String canFavorite(String uid, String courseid) {
		return post("Course", "CanFavorite", "uid", uid, "courseid", courseid);
	}

	public String agentDelFavoriteCourse(String uid, String favoriteid) {
		return post("Favorite", "DelFavorite", "uid", uid, "favoriteid", favoriteid);
	}
}
