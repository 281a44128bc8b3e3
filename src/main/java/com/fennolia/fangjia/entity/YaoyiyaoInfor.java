/*
 * Holds one game's configuration as read-only fields, with the prize levels as a nested list of
 * level and prize pairs; ZhuanPanInforDate reuses the same shape.
 */
package com.fennolia.fangjia.entity;

import java.util.ArrayList;
import java.util.List;

/** The shake game's settings from the server: dates, place, rules, the user's draws left today and the prize levels. */
public class YaoyiyaoInfor {

	/**
	 * The begin and end dates are kept as strings; nothing here parses or compares them.
	 */
	private String id;
	private String name;
	private String begin;
	private String end;
	private String address;
	private String desc;
	private int number;
	/**
	 * Starts as an empty list, so a newly made object returns an empty list rather than null.
	 */
	private List<SettingBean> setting = new ArrayList<SettingBean>();

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getBegin() {
		return begin;
	}

	public String getEnd() {
		return end;
	}

	public String getAddress() {
		return address;
	}

	public String getDesc() {
		return desc;
	}

	/** Draws left today, -1 without a daily limit. */
	public int getNumber() {
		return number;
	}

	public List<SettingBean> getSetting() {
		return setting;
	}

	/** One prize level ("未中奖" for losing) and its prize. */
	public static class SettingBean {

		private String level;
		private String prize;

		public String getLevel() {
			return level;
		}

		public String getPrize() {
			return prize;
		}
	}
}
