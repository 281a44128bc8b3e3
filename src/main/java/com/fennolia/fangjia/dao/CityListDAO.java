/*
 * One post with no form values to City/List, returning the reply text.
 */
package com.fennolia.fangjia.dao;

/** The cities the app serves, with their pinyin. */
public class CityListDAO extends BaseDAO {

	public String getCityList() {
		return post("City", "List");
	}
}
