/*
 * Posts requests keyed by city with no uid. The money tab's projects reuse Project/GetProjectList
 * with a projecttype filter.
 */
package com.fennolia.fangjia.data;

import com.fennolia.fangjia.dao.BaseDAO;

/** The home and money tabs' data of a city; each call returns the reply text (a JSON array). */
public class HomeRepository extends BaseDAO {

	/** The city's ads, as the Tab version shows them. */
	public String getHomeBanner(String city) {
		return post("Project", "GetAdvPic", "city", city);
	}

	/** Average prices by district and kind of property. */
	public String getPrices(String city) {
		return post("Home", "GetPrices", "city", city);
	}

	/** The city's projects, as the Tab version lists them. */
	public String getProjectList(String city, int index, int size) {
		// index and size are sent as decimal text, so 2 and 10 become "2" and "10".
		return post("Project", "GetProjectList", "city", city, "index", String.valueOf(index), "size", String.valueOf(size));
	}

	public String getMoneyBanner(String city) {
		// The money banner comes from its own Money controller, not from the project ads.
		return post("Money", "GetBanner", "city", city);
	}

	/** The city's crowdfunding or financing projects (type "众筹" or "理财"), from the same list. */
	public String getMoneyProjects(String city, String type, int index, int size) {
		return post("Project", "GetProjectList", "city", city, "projecttype", type, "index", String.valueOf(index),
				"size", String.valueOf(size));
	}
}
