/*
 * Game posts for the shake game: Setting with type "shake", then Draw with the game's id.
 */
package com.fennolia.fangjia.model;

import com.fennolia.fangjia.dao.BaseDAO;

/** The shake game: its settings for the user and one draw. */
public class YaoYiYaoModel extends BaseDAO {

	public String getSetting(String userid) {
		return post("Game", "Setting", "type", "shake", "userid", userid);
	}

	public String draw(String userid, String gameid) {
		return post("Game", "Draw", "userid", userid, "gameid", gameid);
	}
}
