/*
 * Each call posts uid, usually with city, to Project; uplocation posts to User instead.
 */
package com.fennolia.fangjia.dao;

/** The project tab: projects by city and filters, ads, the filter lists, and the location upload. */
public class TabHomeDAO extends BaseDAO {

	public String getProject(String uid, String city, String district, String projectType, String projectOrder,
			String index, String pageSize) {
		// projectOrder is sent as "order" and the page size as "size".
		return post("Project", "GetProjectList", "uid", uid, "city", city, "district", district, "projecttype",
				projectType, "order", projectOrder, "index", index, "size", pageSize);
	}

	public String getAdvPic(String uid, String city) {
		return post("Project", "GetAdvPic", "uid", uid, "city", city);
	}

	public String getDistrict(String uid, String city) {
		return post("Project", "GetDistrict", "uid", uid, "city", city);
	}

	public String getProjectType(String uid) {
		return post("Project", "GetProjectType", "uid", uid);
	}

	public String getOrderBy(String uid) {
		return post("Project", "GetOrderBy", "uid", uid);
	}

	/**
	 * The coordinates are sent as the text given.
	 */
	public String uplocation(String uid, String longitude, String latitude) {
		return post("User", "UpLocation", "uid", uid, "longitude", longitude, "latitude", latitude);
	}
}
