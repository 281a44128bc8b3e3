/*
 * Three posts to AddressBook, keyed by uid.
 */
package com.fennolia.fangjia.dao;

/** The agent's customers: list by type, add one, recommend one to a project. */
public class MyContractDAO extends BaseDAO {

	public String addCustomer(String uid, String name, String sex, String phone, String type) {
		return post("AddressBook", "Add", "uid", uid, "name", name, "sex", sex, "phone", phone, "type", type);
	}

	/**
	 * The list is paged by index and pagesize, and type chooses which customers come back.
	 */
	public String getCustomer(String uid, String type, String index, String pageSize) {
		return post("AddressBook", "GetList", "uid", uid, "type", type, "index", index, "pagesize", pageSize);
	}

	/**
	 * The customer is named by addressbookid, not by phone.
	 */
	public String recommandCus(String uid, String projectId, String addressbookid) {
		return post("AddressBook", "Recommend", "uid", uid, "projectid", projectId, "addressbookid", addressbookid);
	}
}
