/*
 * Each method posts uid and one value to its own MyInfo action and returns the reply text.
 */
package com.fennolia.fangjia.dao;

/** Saves one profile field of the user each. */
public class SelfSetDAO extends BaseDAO {

	public String setBirthday(String uid, String birthday) {
		return post("MyInfo", "SetBirthday", "uid", uid, "birthday", birthday);
	}

	public String setCity(String uid, String city) {
		return post("MyInfo", "SetCity", "uid", uid, "city", city);
	}

	/**
	 * The method name is plural, but the action and form name are "SetDegree" and "degree".
	 */
	public String setDegrees(String uid, String degree) {
		return post("MyInfo", "SetDegree", "uid", uid, "degree", degree);
	}

	public String setIsdeliver(String uid, String isdeliver) {
		return post("MyInfo", "SetIsdeliver", "uid", uid, "isdeliver", isdeliver);
	}

	public String setName(String uid, String name) {
		return post("MyInfo", "SetName", "uid", uid, "name", name);
	}

	public String setPhone(String uid, String phone) {
		return post("MyInfo", "SetPhone", "uid", uid, "phone", phone);
	}

	/**
	 * The region goes to SetDistrict under "district".
	 */
	public String setRegion(String uid, String district) {
		return post("MyInfo", "SetDistrict", "uid", uid, "district", district);
	}

	/**
	 * The résumé text goes to SetDesc under "desc".
	 */
	public String setResume(String uid, String desc) {
		return post("MyInfo", "SetDesc", "uid", uid, "desc", desc);
	}

	public String setSex(String uid, String sex) {
		return post("MyInfo", "SetSex", "uid", uid, "sex", sex);
	}

	public String setCareeryear(String uid, String careeryear) {
		return post("MyInfo", "SetCareeryear", "uid", uid, "careeryear", careeryear);
	}
}
