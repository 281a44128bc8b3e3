package com.fennolia.fangjia.entity;

import java.util.ArrayList;
import java.util.List;

/** The lucky wheel's settings from the server: its sectors, rules and the user's draws left today. */
public class ZhuanPanInforDate {

	private String id;
	private String desc;
	private int number;
	private List<SettingBean> setting = new ArrayList<SettingBean>();

	public String getId() {
		return id;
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

	/** One sector: a prize level ("未中奖" for losing) and its prize. */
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
