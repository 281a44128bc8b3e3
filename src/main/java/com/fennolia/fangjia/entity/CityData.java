/*
 * Read-only holder of a city name and its pinyin; nothing here sets the fields.
 */
package com.fennolia.fangjia.entity;

/** A city the app serves, with its pinyin for the index letter. */
public class CityData {

	private String city;
	private String pinyin;

	public String getCity() {
		return city;
	}

	public String getPinyin() {
		return pinyin;
	}
}
