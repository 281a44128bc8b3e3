// Stand-in backend (see StubServer): project detail, favourites and likes, recommendations, the learning pages, articles and courses.
package stubserver;

import static stubserver.Db.*;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

class ProjectApi {

	static void register(final StubServer server, final Db db) {
		StubServer.Route projectPage = p -> {
			JsonObject project = db.find("projects", "projectid", p.get("projectid"));
			if (project == null) {
				return page("项目", "<p>没有这个项目</p>");
			}
			String cover = text(project, "coverpicurl");
			return page(text(project, "name"), (cover.isEmpty() ? "" : "<img src=\"" + cover + "\" width=\"100%\">")
					+ "<h2>" + text(project, "name") + "</h2>"
					+ "<p>地址：" + text(project, "address") + "</p>"
					+ "<p>均价：" + text(project, "unitprice") + "</p>"
					+ "<p>物业类型：" + text(project, "propertykind") + "</p>"
					+ "<p>佣金：" + text(project, "commissionmin") + "~" + text(project, "commissionmax") + "%</p>"
					+ line("开发商：", text(project, "developer")) + line("开盘时间：", text(project, "opendate"))
					+ line("", text(project, "intro"))
					+ "<p>" + likes(db, "project", p.get("projectid")) + "人点赞</p>");
		};
		server.route("project/detail", projectPage);
		server.route("project/DetailShare", projectPage);
		server.route("Project/GetProjectDetailOpr", p -> state(db, user(db, p), "project", p.get("projectid")));
		server.route("Project/Favorite", p -> favorite(db, user(db, p), "project", p.get("projectid")));
		server.route("Project/Heart", p -> heart(db, user(db, p), "project", p.get("projectid")));
		server.route("Project/DelHeart", p -> delHeart(db, user(db, p), "project", p.get("projectid")));

		server.route("Study/newindex", p -> {
			StringBuilder body = new StringBuilder("<h3>文章</h3><ul>");
			String uid = user(db, p.get("id"));
			for (JsonObject article : db.table("articles")) {
				String id = text(article, "id");
				body.append("<li><a href=\"javascript:FangJiaKe.toDetail('").append(id).append('$')
						.append(text(article, "title")).append('$').append(text(article, "path")).append("')\">")
						.append(text(article, "title")).append("</a>")
						.append(uid != null && favoriteOf(db, uid, "article", id) != null ? " 已收藏" : "")
						.append("<p>").append(text(article, "overview")).append("</p></li>");
			}
			body.append("</ul><h3>课程</h3><ul>");
			for (JsonObject course : db.table("courses")) {
				body.append("<li><a href=\"/Pdf/IndexNo?id=").append(text(course, "id")).append("\">")
						.append(text(course, "name")).append("</a></li>");
			}
			return page("学习", body.append("</ul>").toString());
		});
		server.route("Study/Detail", p -> {
			JsonObject article = db.find("articles", "id", p.get("sid"));
			if (article == null) {
				return page("文章", "<p>没有这篇文章</p>");
			}
			return page(text(article, "title"), "<h2>" + text(article, "title") + "</h2><p>"
					+ text(article, "release_time").replace('T', ' ') + "</p><p>" + text(article, "content")
					+ "</p><p>" + likes(db, "article", p.get("sid")) + "人点赞</p>");
		});
		server.route("Study/GetDetailOpr", p -> state(db, user(db, p), "article", p.get("sid")));
		server.route("Study/Favorite", p -> favorite(db, user(db, p), "article", p.get("sid")));
		server.route("Study/Heart", p -> heart(db, user(db, p), "article", p.get("sid")));
		server.route("Study/DelHeart", p -> delHeart(db, user(db, p), "article", p.get("sid")));

		server.route("Pdf/IndexNo", p -> {
			JsonObject course = db.find("courses", "id", p.get("id"));
			if (course == null) {
				return page("课程", "<p>没有这门课程</p>");
			}
			return page(text(course, "name"), "<h2>" + text(course, "name") + "</h2><p>讲师：" + text(course, "teacher")
					+ "</p><p>" + text(course, "overview") + "</p><p>" + text(course, "content") + "</p>");
		});
		server.route("Course/CanFavorite", p -> {
			JsonObject favorite = favoriteOf(db, user(db, p), "course", p.get("courseid"));
			return favorite == null ? "0" : text(favorite, "favoriteid");
		});
		server.route("Course/AgentFavoriteCourse", p -> favorite(db, user(db, p), "course", p.get("courseid")));

		server.route("Favorite/FavoriteProject", p -> {
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (JsonObject favorite : favorites(db, user(db, p), "project")) {
				JsonObject project = db.find("projects", "projectid", text(favorite, "itemid"));
				if (project != null) {
					JsonObject row = project.deepCopy();
					row.addProperty("favoriteid", text(favorite, "favoriteid"));
					rows.add(row);
				}
			}
			return Db.page(rows, p.get("index"), p.get("size")).toString();
		});
		server.route("Favorite/FavoriteCourse", p -> {
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (JsonObject favorite : favorites(db, user(db, p), "article")) {
				JsonObject article = db.find("articles", "id", text(favorite, "itemid"));
				if (article != null) {
					JsonObject row = new JsonObject();
					row.addProperty("paperid", text(article, "id"));
					row.addProperty("favoriteid", text(favorite, "favoriteid"));
					for (String key : new String[] { "overview", "release_time", "path" }) {
						row.add(key, article.get(key));
					}
					row.add("name", article.get("title"));
					rows.add(row);
				}
			}
			return Db.page(rows, p.get("index"), p.get("size")).toString();
		});
		server.route("Favorite/DelFavorite", p -> {
			JsonObject favorite = db.find("favourites", "favoriteid", p.get("favoriteid"));
			String uid = user(db, p);
			if (uid == null) {
				return Db.failure("请先登录");
			}
			if (favorite == null || !text(favorite, "uid").equals(uid)) {
				return Db.failure("该收藏不存在");
			}
			db.table("favourites").remove(favorite);
			return Db.success(null);
		});
	}

	/** The id of the user named by the request's uid, or null for a guest or an unknown id. */
	private static String user(Db db, Map<String, String> p) {
		return user(db, p.get("uid"));
	}

	private static String user(Db db, String uid) {
		return uid != null && db.find("users", "id", uid) != null ? uid : null;
	}

	/** The like and favourite state of an item for the user: itemid (the favourite's id or "0"), canheart, canfavorite. */
	private static String state(Db db, String uid, String type, String itemid) {
		JsonObject favorite = favoriteOf(db, uid, type, itemid);
		JsonObject reply = new JsonObject();
		reply.addProperty("itemid", favorite == null ? "0" : text(favorite, "favoriteid"));
		reply.addProperty("canheart", likeOf(db, uid, type, itemid) == null);
		reply.addProperty("canfavorite", favorite == null);
		return reply.toString();
	}

	/** Adds a favourite; its id comes back as data. */
	private static String favorite(Db db, String uid, String type, String itemid) {
		if (uid == null) {
			return Db.failure("请先登录");
		}
		if (!exists(db, type, itemid)) {
			return Db.failure("内容不存在");
		}
		if (favoriteOf(db, uid, type, itemid) != null) {
			return Db.failure("已经收藏过了");
		}
		JsonObject row = new JsonObject();
		row.addProperty("uid", uid);
		row.addProperty("type", type);
		row.addProperty("itemid", itemid);
		return Db.success(new JsonPrimitive(String.valueOf(db.insert("favourites", "favoriteid", row))));
	}

	private static String heart(Db db, String uid, String type, String itemid) {
		if (uid == null) {
			return Db.failure("请先登录");
		}
		if (!exists(db, type, itemid)) {
			return Db.failure("内容不存在");
		}
		if (likeOf(db, uid, type, itemid) != null) {
			return Db.failure("已经点过赞了");
		}
		JsonObject row = new JsonObject();
		row.addProperty("uid", uid);
		row.addProperty("type", type);
		row.addProperty("itemid", itemid);
		db.insert("likes", "likeid", row);
		return Db.success(null);
	}

	private static String delHeart(Db db, String uid, String type, String itemid) {
		if (uid == null) {
			return Db.failure("请先登录");
		}
		JsonObject like = likeOf(db, uid, type, itemid);
		if (like == null) {
			return Db.failure("还没有点赞");
		}
		db.table("likes").remove(like);
		return Db.success(null);
	}

	private static boolean exists(Db db, String type, String itemid) {
		return type.equals("project") ? db.find("projects", "projectid", itemid) != null
				: db.find(type.equals("article") ? "articles" : "courses", "id", itemid) != null;
	}

	/** The user's favourites of a type, newest first. */
	private static List<JsonObject> favorites(Db db, String uid, String type) {
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonObject row : db.findAll("favourites", "uid", String.valueOf(uid))) {
			if (text(row, "type").equals(type)) {
				found.add(row);
			}
		}
		Collections.reverse(found);
		return found;
	}

	private static JsonObject favoriteOf(Db db, String uid, String type, String itemid) {
		return find(db, "favourites", uid, type, itemid);
	}

	private static JsonObject likeOf(Db db, String uid, String type, String itemid) {
		return find(db, "likes", uid, type, itemid);
	}

	private static JsonObject find(Db db, String table, String uid, String type, String itemid) {
		for (JsonObject row : db.findAll(table, "uid", String.valueOf(uid))) {
			if (text(row, "type").equals(type) && text(row, "itemid").equals(itemid)) {
				return row;
			}
		}
		return null;
	}

	private static int likes(Db db, String type, String itemid) {
		int n = 0;
		for (JsonObject row : db.findAll("likes", "itemid", String.valueOf(itemid))) {
			n += text(row, "type").equals(type) ? 1 : 0;
		}
		return n;
	}

	/** A paragraph, or nothing when the value is empty. */
	private static String line(String label, String value) {
		return value.isEmpty() ? "" : "<p>" + label + value + "</p>";
	}

	/** A field as text, "" when missing or null. */

	private static String page(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>" + body
				+ "</body></html>";
	}
}
