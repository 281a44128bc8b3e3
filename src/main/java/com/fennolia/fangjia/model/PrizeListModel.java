/*
 * Game posts for the wheel: Setting with type "pan" gives its sectors, Draw spins it, and
 * Prize/Detail reads the resulting prize.
 */
package com.fennolia.fangjia.model;

import com.fennolia.fangjia.dao.BaseDAO;

/** The games' draws and prizes: the wheel's sectors, a spin, and the prize of a draw. */
public class PrizeListModel extends BaseDAO {

	public String getPanData(String userid) {
		return post("Game", "Setting", "type", "pan", "userid", userid);
	}

	/**
	 * The same Game/Draw call the shake game uses; only gameid tells the games apart.
	 */
	public String spin(String userid, String gameid) {
		return post("Game", "Draw", "userid", userid, "gameid", gameid);
	}

	/** The draw with that code, or with an empty code the user's latest draw in the game. */
	public String getPrize(String userid, String gameid, String code) {
		return post("Prize", "Detail", "userid", userid, "gameid", gameid, "code", code);
	}
}
