/*
 * Posts to Customer, either for a page of the list or for one entry by addressbookid.
 */
package com.fennolia.fangjia.dao;

/** The follow-up tab: the customers a user recommended to projects, and one customer's details. */
public class TabGendanDAO extends BaseDAO {

	public String getCustomerList(String uid, String index, String pageSize) {
		// The page size goes under "size", not "pagesize" as in AddressBook/GetList.
		return post("Customer", "GetCustomerList", "uid", uid, "index", index, "size", pageSize);
	}

	public String getCustomerDetial(String uid, String addressbookid) {
		return post("Customer", "GetCustomerDetial", "uid", uid, "addressbookid", addressbookid);
	}
}
