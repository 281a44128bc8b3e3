// Stand-in backend (see StubServer): the fragment version's orders, grabbed customers, activities and their sign-up, the news, crowdfunding and financing detail pages and their comments.
package stubserver;

import static stubserver.Db.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

class ActivityApi {

	static void register(final StubServer server, final Db db) {
		// My orders: the user's recommendations (with their customer and project), newest first, the page after lastid.
		server.route("Order/MyOrders", p -> {
			String uid = text(p.get("uid"));
			int lastId = text(p.get("lastid")).isEmpty() ? 0 : Integer.parseInt(p.get("lastid"));
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (JsonObject recommendation : db.findAll("recommendations", "uid", uid)) {
				int id = recommendation.get("id").getAsInt();
				JsonObject contact = db.find("contacts", "id", text(recommendation, "addressbookid"));
				if ((text(p.get("pulltype")).equals("0") || lastId == 0 || id < lastId) && contact != null
						&& text(contact, "uid").equals(uid)) {
					JsonObject project = db.find("projects", "projectid", text(recommendation, "projectid"));
					JsonObject row = new JsonObject();
					row.addProperty("id", id);
					row.addProperty("addressbookid", text(contact, "id"));
					for (String key : new String[] { "name", "phone", "sex" }) {
						row.addProperty(key, text(contact, key));
					}
					row.addProperty("projectid", text(recommendation, "projectid"));
					row.addProperty("projectname", project == null ? "" : text(project, "name"));
					row.addProperty("inputdate", text(recommendation, "inputdate"));
					rows.add(row);
				}
			}
			rows.sort(Comparator.comparingInt((JsonObject r) -> r.get("id").getAsInt()).reversed());
			return Db.success(Db.page(rows, "0", p.get("size")));
		});

		// The demands the user has grabbed (tab-home's demands, seizeuid), newest first.
		server.route("Customer/MySeized", p -> {
			String uid = text(p.get("uid"));
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (JsonObject demand : uid.isEmpty() ? new ArrayList<JsonObject>() : db.findAll("demands", "seizeuid", uid)) {
				JsonObject row = demand.deepCopy();
				row.remove("seizeuid");
				row.addProperty("hasseize", true);
				rows.add(row);
			}
			rows.sort(Comparator.comparingInt((JsonObject r) -> r.get("demandid").getAsInt()).reversed());
			return Db.success(Db.page(rows, p.get("index"), p.get("size")));
		});

		// Activities: the list, one activity, signing up (once, within regbegin..regend), the user's own.
		// The list (the action tab's ActionService) is a bare array, latest first.
		server.route("Action/GetActionList", p -> {
			List<JsonObject> rows = new ArrayList<JsonObject>(db.table("activities"));
			rows.sort(Comparator.comparing((JsonObject r) -> text(r, "begindate")).reversed());
			return Db.page(rows, p.get("index"), p.get("size")).toString();
		});
		server.route("Action/Detail", p -> {
			JsonObject activity = db.find("activities", "id", text(p.get("id")));
			return activity == null ? Db.failure("活动不存在") : Db.success(activity);
		});
		server.route("Action/SignUp", p -> {
			String uid = user(db, p);
			JsonObject activity = db.find("activities", "id", text(p.get("id")));
			if (uid == null) {
				return Db.failure("请先登录");
			}
			if (activity == null) {
				return Db.failure("活动不存在");
			}
			String now = now();
			if (now.compareTo(text(activity, "regbegin")) < 0) {
				return Db.failure("报名尚未开始");
			}
			if (now.compareTo(text(activity, "regend")) > 0) {
				return Db.failure("报名已截止");
			}
			for (JsonObject signup : db.findAll("signups", "uid", uid)) {
				if (text(signup, "actionid").equals(text(activity, "id"))) {
					return Db.failure("您已报名该活动");
				}
			}
			JsonObject row = new JsonObject();
			row.addProperty("actionid", text(activity, "id"));
			row.addProperty("uid", uid);
			row.addProperty("inputdate", now);
			db.insert("signups", "id", row);
			return Db.success(null);
		});
		server.route("Action/MyActions", p -> {
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (JsonObject signup : db.findAll("signups", "uid", text(p.get("uid")))) {
				JsonObject activity = db.find("activities", "id", text(signup, "actionid"));
				if (activity != null) {
					rows.add(activity);
				}
			}
			Comparator<JsonObject> byDate = Comparator.comparing((JsonObject r) -> text(r, "begindate"));
			rows.sort(text(p.get("order")).equals("asc") ? byDate : byDate.reversed());
			return Db.success(Db.page(rows, p.get("index"), p.get("size")));
		});

		// Comments on an article or a project (type "article" or "project"), newest first.
		server.route("Comment/List", p -> {
			JsonArray rows = new JsonArray();
			for (JsonObject comment : comments(db, text(p.get("type")), text(p.get("itemid")))) {
				rows.add(comment);
			}
			return Db.success(rows);
		});
		server.route("Comment/Add", p -> {
			String uid = user(db, p);
			String type = text(p.get("type"));
			String itemid = text(p.get("itemid"));
			if (uid == null) {
				return Db.failure("请先登录");
			}
			if (text(p.get("content")).trim().isEmpty()) {
				return Db.failure("请输入评论内容");
			}
			if (item(db, type, itemid) == null) {
				return Db.failure("内容不存在");
			}
			JsonObject row = new JsonObject();
			row.addProperty("type", type);
			row.addProperty("itemid", itemid);
			row.addProperty("uid", uid);
			row.addProperty("name", text(db.find("users", "id", uid), "name"));
			row.addProperty("content", p.get("content").trim());
			row.addProperty("inputdate", now());
			db.insert("comments", "id", row);
			return Db.success(null);
		});

		// The detail pages: a news article, a crowdfunding or a financing project, with likes and comments.
		server.route("Details/Information", p -> {
			JsonObject article = item(db, "article", text(p.get("sid")));
			if (article == null) {
				return page("资讯", "<p>没有这篇资讯</p>");
			}
			return page(text(article, "title"), "<h2>" + html(text(article, "title")) + "</h2><p>"
					+ text(article, "release_time").replace('T', ' ') + "</p><p>" + html(text(article, "content")) + "</p>"
					+ social(db, "article", text(article, "id")));
		});
		server.route("Details/Crowdfunding", p -> projectPage(db, "众筹", text(p.get("projectid"))));
		server.route("Details/Financing", p -> projectPage(db, "理财", text(p.get("projectid"))));
	}

	private static String projectPage(Db db, String kind, String projectid) {
		JsonObject project = item(db, "project", projectid);
		if (project == null) {
			return page(kind, "<p>没有这个项目</p>");
		}
		StringBuilder body = new StringBuilder("<h2>" + html(text(project, "name")) + "</h2><p>" + kind + "项目</p>");
		String[][] fields = { { "address", "地址" }, { "goalmoney", "目标金额" }, { "minmoney", "起投金额" },
				{ "yield", "年化收益率" }, { "percent", "进度" }, { "risklevel", "风险等级" }, { "intro", "" } };
		for (String[] field : fields) {
			if (!text(project, field[0]).isEmpty()) {
				body.append("<p>").append(field[1].isEmpty() ? "" : field[1] + "：").append(html(text(project, field[0])))
						.append("</p>");
			}
		}
		return page(text(project, "name"), body + social(db, "project", projectid));
	}

	/** The number of likes and the comments of an item, as HTML. */
	private static String social(Db db, String type, String itemid) {
		int likes = 0;
		for (JsonObject like : db.findAll("likes", "itemid", itemid)) {
			likes += text(like, "type").equals(type) ? 1 : 0;
		}
		List<JsonObject> comments = comments(db, type, itemid);
		StringBuilder html = new StringBuilder("<p>" + likes + "人点赞</p><h3>评论（" + comments.size() + "）</h3><ul>");
		for (JsonObject comment : comments) {
			html.append("<li>").append(html(text(comment, "name"))).append("：").append(html(text(comment, "content")))
					.append(" <small>").append(text(comment, "inputdate").replace('T', ' ')).append("</small></li>");
		}
		return html.append("</ul>").toString();
	}

	private static List<JsonObject> comments(Db db, String type, String itemid) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject comment : db.findAll("comments", "itemid", itemid)) {
			if (text(comment, "type").equals(type)) {
				rows.add(comment);
			}
		}
		rows.sort(Comparator.comparingInt((JsonObject r) -> r.get("id").getAsInt()).reversed());
		return rows;
	}

	/** The article (news) or project (crowdfunding, financing) row, or null. */
	private static JsonObject item(Db db, String type, String itemid) {
		return type.equals("article") ? db.find("articles", "id", itemid)
				: type.equals("project") ? db.find("projects", "projectid", itemid) : null;
	}

	/** The id of the user named by the request's uid, or null for a guest or an unknown id. */
	private static String user(Db db, Map<String, String> p) {
		String uid = text(p.get("uid"));
		return db.find("users", "id", uid) != null ? uid : null;
	}

	/** The time now as the server writes dates, e.g. 2016-05-01T10:00:00. */

	private static String page(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + html(title) + "</title></head><body>" + body
				+ "</body></html>";
	}
}
