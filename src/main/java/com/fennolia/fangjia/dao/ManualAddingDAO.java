/*
 * Posts the customer's fields with the user's uid to AddressBook/Add, the same call MyContractDAO
 * makes.
 */
package com.fennolia.fangjia.dao;

/** Adds a customer typed in by hand. */
public class ManualAddingDAO extends BaseDAO {

	public String addCustomer(String uid, String name, String sex, String phone, String type) {
		return post("AddressBook", "Add", "uid", uid, "name", name, "sex", sex, "phone", phone, "type", type);
	}
}
