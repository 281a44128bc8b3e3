/*
 * Fetches the city list with a City/List post that carries no parameters.
 */
package com.fennolia.fangjia.model;

import com.fennolia.fangjia.dao.BaseDAO;

/** The cities the app serves, with their pinyin. */
public class CityHelper extends BaseDAO {

	public String getCityList() {
		return post("City", "List");
	}
}
