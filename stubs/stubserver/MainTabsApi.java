// Stand-in backend (see StubServer): the Tab version's project list with its filters and ads, the location upload, the demands to grab, the follow-up list and the customer page.
package stubserver;

import static stubserver.Db.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

class MainTabsApi {

	static void register(final StubServer server, final Db db) {
		server.route("Project/GetProjectList", p -> {
			String type = text(p.get("projecttype"));
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (JsonObject project : db.table("projects")) {
				// with no type asked, the property types only: money products (众筹, 理财) are listed by their type
				String kind = text(project, "projecttype");
				if (matches(project, "city", p.get("city")) && matches(project, "district", p.get("district"))
						&& matches(project, "projecttype", type)
						&& (type.equals(kind) || db.find("projecttypes", "name", kind) != null)) {
					rows.add(project);
				}
			}
			String order = text(p.get("order"));
			if (order.equals("均价从低到高")) {
				rows.sort(Comparator.comparingDouble(MainTabsApi::price));
			} else if (order.equals("均价从高到低")) {
				rows.sort(Comparator.comparingDouble(MainTabsApi::price).reversed());
			} else if (order.equals("佣金从高到低")) {
				rows.sort(Comparator.comparingDouble((JsonObject r) -> r.get("commissionmax").getAsDouble()).reversed());
			}
			return Db.page(rows, p.get("index"), p.get("size")).toString();
		});
		server.route("Project/GetAdvPic", p -> {
			JsonArray ads = new JsonArray();
			db.findAll("ads", "city", text(p.get("city"))).forEach(ads::add);
			return ads.toString();
		});
		server.route("Project/GetDistrict", p -> names(db.findAll("districts", "city", text(p.get("city"))), "district"));
		server.route("Project/GetProjectType", p -> names(db.table("projecttypes"), "name"));
		server.route("Project/GetOrderBy", p -> names(db.table("projectorders"), "name"));
		server.route("User/UpLocation", p -> {
			if (db.find("users", "id", text(p.get("uid"))) == null) {
				return Db.failure("请先登录");
			}
			JsonObject row = db.find("locations", "uid", p.get("uid"));
			if (row == null) {
				row = new JsonObject();
				row.addProperty("uid", p.get("uid"));
				db.insert("locations", "id", row);
			}
			row.addProperty("longitude", p.get("longitude"));
			row.addProperty("latitude", p.get("latitude"));
			return Db.success(null);
		});

		server.route("Customer/GetDemandList", p -> {
			String uid = text(p.get("uid"));
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (JsonObject demand : db.table("demands")) {
				String owner = text(demand, "seizeuid");
				if (owner.isEmpty() || owner.equals(uid)) {
					JsonObject row = demand.deepCopy();
					row.remove("seizeuid");
					row.addProperty("hasseize", !owner.isEmpty());
					rows.add(row);
				}
			}
			rows.sort(Comparator.comparingInt((JsonObject r) -> r.get("demandid").getAsInt()).reversed());
			return Db.page(rows, p.get("index"), p.get("size")).toString();
		});
		server.route("Customer/SeizeCustomer", p -> {
			String uid = text(p.get("uid"));
			JsonObject demand = db.find("demands", "demandid", p.get("demandid"));
			if (db.find("users", "id", uid) == null) {
				return Db.failure("请先登录");
			}
			if (demand == null) {
				return Db.failure("没有这条需求");
			}
			String owner = text(demand, "seizeuid");
			if (!owner.isEmpty()) {
				return Db.failure(owner.equals(uid) ? "您已抢到该客户" : "该客户已被抢走");
			}
			demand.addProperty("seizeuid", uid);
			return Db.success(null);
		});

		server.route("Customer/GetCustomerList", p -> {
			String uid = text(p.get("uid"));
			List<JsonObject> recommendations = db.findAll("recommendations", "uid", uid);
			recommendations.sort(Comparator.comparing((JsonObject r) -> text(r, "inputdate")).reversed());
			List<String> seen = new ArrayList<String>();
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (JsonObject recommendation : recommendations) {
				String id = text(recommendation, "addressbookid");
				JsonObject contact = contact(db, uid, id);
				if (contact != null && !seen.contains(id)) {
					seen.add(id);
					JsonObject row = new JsonObject();
					row.addProperty("addressbookid", id);
					for (String key : new String[] { "name", "phone", "sex" }) {
						row.addProperty(key, text(contact, key));
					}
					row.addProperty("inputdate", text(recommendation, "inputdate"));
					rows.add(row);
				}
			}
			return Db.page(rows, p.get("index"), p.get("size")).toString();
		});
		server.route("Customer/GetCustomerDetial", p -> {
			JsonObject contact = contact(db, text(p.get("uid")), text(p.get("addressbookid")));
			if (contact == null) {
				return Db.failure("没有这个客户");
			}
			JsonObject reply = new JsonObject();
			for (String key : new String[] { "name", "phone", "avatarurl" }) {
				reply.addProperty(key, text(contact, key));
			}
			return reply.toString();
		});
		server.route("Docu/DusdetailAndroid", p -> {
			String uid = text(p.get("userid"));
			JsonObject contact = contact(db, uid, text(p.get("addressbookid")));
			if (contact == null) {
				return page("<p>没有这个客户</p>");
			}
			StringBuilder body = new StringBuilder("<h2>" + html(text(contact, "name")) + " " + html(text(contact, "sex"))
					+ "</h2><p>电话：" + html(text(contact, "phone")) + "</p><p><a href=\"sms:" + html(text(contact, "phone"))
					+ "\">发短信</a> <a href=\"tel:" + html(text(contact, "phone")) + "\">打电话</a></p><h3>推荐的项目</h3><ul>");
			for (JsonObject recommendation : db.findAll("recommendations", "addressbookid", text(contact, "id"))) {
				JsonObject project = db.find("projects", "projectid", text(recommendation, "projectid"));
				if (text(recommendation, "uid").equals(uid) && project != null) {
					body.append("<li>").append(html(text(project, "name"))).append(" ")
							.append(text(recommendation, "inputdate").replace('T', ' ')).append("</li>");
				}
			}
			return page(body.append("</ul>").toString());
		});
	}

	/** The user's own contact with that id, or null. */
	private static JsonObject contact(Db db, String uid, String id) {
		JsonObject contact = db.find("contacts", "id", id);
		return contact != null && text(contact, "uid").equals(uid) ? contact : null;
	}

	/** Whether the row's field is the wanted value; "", "不限" and no value match every row. */
	private static boolean matches(JsonObject row, String field, String wanted) {
		return text(wanted).isEmpty() || wanted.equals("不限") || text(row, field).equals(wanted);
	}

	private static double price(JsonObject project) {
		String number = text(project, "unitprice").replaceAll("[^0-9.].*", "");
		return number.isEmpty() ? 0 : Double.parseDouble(number);
	}

	private static String names(List<JsonObject> rows, String field) {
		JsonArray names = new JsonArray();
		for (JsonObject row : rows) {
			names.add(text(row, field));
		}
		return names.toString();
	}

	private static String page(String body) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>客户详情</title></head><body>" + body
				+ "</body></html>";
	}
}
