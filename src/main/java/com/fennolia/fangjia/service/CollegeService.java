/*
 * College posts: GetColumns and GetHeadlines take no parameters, while GetNewsList pages one
 * category by an offset, sent as text, and a size.
 */
package com.fennolia.fangjia.service;

import com.fennolia.fangjia.dao.BaseDAO;

/** The college tab's server calls; each returns the reply text (a JSON array). */
public class CollegeService extends BaseDAO {

	public String getColumns() {
		return post("College", "GetColumns");
	}

	/** News of the category ("" for all), newest first, size of them from offset index. */
	public String getNewsList(String category, int index, String size) {
		return post("College", "GetNewsList", "category", category, "index", String.valueOf(index), "size", size);
	}

	public String getHeadlines() {
		return post("College", "GetHeadlines");
	}
}
