// Stand-in backend (see StubServer): the self tab (score, sign-in), the profile fields, the card page, version check, the agent's own customers and manual adding, score records.
package stubserver;

import static stubserver.Db.*;

import com.google.gson.JsonObject;

import java.nio.charset.Charset;
import java.util.Comparator;
import java.util.List;

class ProfileApi {

	/** Profile actions and the user field each one stores. */
	private static final String[][] FIELDS = { { "SetName", "name" }, { "SetPhone", "phone" }, { "SetSex", "sex" },
			{ "SetCity", "city" }, { "SetDistrict", "district" }, { "SetBirthday", "birthday" },
			{ "SetDegree", "degree" }, { "SetIsdeliver", "isdeliver" }, { "SetDesc", "desc" },
			{ "SetCareeryear", "careeryear" } };

	static void register(final StubServer server, final Db db) {
		server.route("MyInfo/GetUserInfo", p -> {
			JsonObject user = db.find("users", "id", text(p.get("uid")));
			if (user == null) {
				return Db.failure("请先登录");
			}
			JsonObject reply = new JsonObject();
			reply.addProperty("expnum", user.has("expnum") ? user.get("expnum").getAsInt() : 0);
			reply.addProperty("ExpreienceToday", !today().equals(text(user, "signdate")));
			return reply.toString();
		});
		server.route("MyInfo/SignForToday", p -> {
			JsonObject user = db.find("users", "id", text(p.get("uid")));
			if (user == null) {
				return Db.failure("请先登录");
			}
			if (!signIn(db, user)) {
				return Db.failure("今天已经签到过了");
			}
			JsonObject data = new JsonObject();
			data.addProperty("expnum", user.get("expnum").getAsInt());
			return Db.success(data);
		});
		for (final String[] field : FIELDS) {
			server.route("MyInfo/" + field[0], p -> {
				JsonObject user = db.find("users", "id", text(p.get("uid")));
				String value = text(p.get(field[1])).trim();
				if (user == null) {
					return Db.failure("请先登录");
				}
				if (field[1].equals("name") && value.isEmpty()) {
					return Db.failure("姓名不能为空");
				}
				if (field[1].equals("phone")) {
					JsonObject owner = db.find("users", "phone", value);
					if (value.isEmpty() || owner != null && owner != user) {
						return Db.failure(value.isEmpty() ? "手机号不能为空" : "该手机号已被注册");
					}
				}
				if (field[1].equals("birthday") || field[1].equals("careeryear")) {
					value = value + "T00:00:00";
				}
				if (field[1].equals("city")) {
					user.addProperty("district", "");
				}
				user.addProperty(field[1], value);
				return Db.success(null);
			});
		}
		server.route("MyInfo/Card", p -> {
			JsonObject user = db.find("users", "id", text(p.get("userid")));
			if (user == null) {
				return "<!DOCTYPE html><html><body><p>没有这个用户</p></body></html>";
			}
			StringBuilder page = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>我的名片</title></head><body>");
			page.append("<h2>").append(html(text(user, "name"))).append(" ").append(html(text(user, "sex"))).append("</h2>");
			page.append("<p>").append(html(text(user, "companyname"))).append(" ").append(html(text(user, "position"))).append("</p>");
			page.append("<p>电话：").append(html(text(user, "phone"))).append("</p>");
			page.append("<p>服务区域：").append(html(text(user, "city"))).append(" ").append(html(text(user, "district"))).append("</p>");
			page.append("<p>学历：").append(html(text(user, "degree"))).append("</p>");
			page.append("<p>从业时间：").append(html(text(user, "careeryear").replaceAll("T.*", ""))).append("</p>");
			page.append("<p>").append(html(text(user, "desc"))).append("</p></body></html>");
			return page.toString();
		});
		server.route("App/Version", p -> db.table("appversion").get(0).toString());

		server.route("MyInfo/GetExpList", p -> {
			List<JsonObject> rows = db.findAll("exprecords", "uid", text(p.get("uid")));
			rows.sort(Comparator.comparing((JsonObject r) -> text(r, "inputdate")).reversed());
			return Db.page(rows, p.get("index"), p.get("pagesize")).toString();
		});
		server.route("AddressBook/GetList", p -> {
			String uid = text(p.get("uid"));
			String type = text(p.get("type"));
			if (db.find("users", "id", uid) == null) {
				return Db.failure("请先登录");
			}
			if (type.equals("2")) {
				addSeized(db, uid);
			}
			List<JsonObject> rows = db.findAll("contacts", "uid", uid);
			rows.removeIf(r -> !text(r, "type").equals(type));
			if (type.equals("1") || type.equals("3")) {
				rows.sort(Comparator.comparing((JsonObject r) -> text(r, "pinyin")));
			} else {
				rows.sort(Comparator.comparing((JsonObject r) -> text(r, "inputdate")).reversed());
			}
			return Db.page(rows, p.get("index"), p.get("pagesize")).toString();
		});
		server.route("AddressBook/Add", p -> {
			String name = text(p.get("name")).trim();
			String phone = text(p.get("phone")).trim();
			if (db.find("users", "id", text(p.get("uid"))) == null) {
				return Db.failure("请先登录");
			}
			if (name.isEmpty() || phone.isEmpty()) {
				return Db.failure(name.isEmpty() ? "姓名不能为空" : "电话不能为空");
			}
			addContact(db, text(p.get("uid")), name, text(p.get("sex")), phone, text(p.get("type")));
			return Db.success(null);
		});
		server.route("AddressBook/Recommend", p -> {
			String uid = text(p.get("uid"));
			JsonObject contact = db.find("contacts", "id", text(p.get("addressbookid")));
			if (contact == null || !text(contact, "uid").equals(uid)) {
				return Db.failure("没有这个客户");
			}
			if (db.find("projects", "projectid", text(p.get("projectid"))) == null) {
				return Db.failure("没有这个项目");
			}
			for (JsonObject done : db.findAll("recommendations", "addressbookid", text(contact, "id"))) {
				if (text(done, "projectid").equals(p.get("projectid"))) {
					return Db.failure("已推荐过该客户");
				}
			}
			JsonObject row = new JsonObject();
			row.addProperty("uid", Integer.parseInt(uid));
			row.addProperty("projectid", Integer.parseInt(p.get("projectid")));
			row.addProperty("addressbookid", contact.get("id").getAsInt());
			row.addProperty("inputdate", now());
			db.insert("recommendations", "id", row);
			return Db.success(null);
		});
	}

	/** The demands the user grabbed become the user's customers of type "2". */
	private static void addSeized(Db db, String uid) {
		for (JsonObject demand : db.findAll("demands", "seizeuid", uid)) {
			if (db.find("contacts", "demandid", text(demand, "demandid")) == null) {
				addContact(db, uid, text(demand, "name"), text(demand, "sex"), text(demand, "phone"), "2")
						.addProperty("demandid", demand.get("demandid").getAsInt());
			}
		}
	}

	private static JsonObject addContact(Db db, String uid, String name, String sex, String phone, String type) {
		JsonObject row = new JsonObject();
		row.addProperty("uid", Integer.parseInt(uid));
		row.addProperty("name", name);
		row.addProperty("sex", sex);
		row.addProperty("phone", phone);
		row.addProperty("type", type);
		row.addProperty("pinyin", pinyin(name));
		row.addProperty("inputdate", now());
		db.insert("contacts", "id", row);
		return row;
	}

	/** GB2312 codes where the first-level characters of each initial letter start (they are in pinyin order). */
	private static final int[] CODES = { 45217, 45253, 45761, 46318, 46826, 47010, 47297, 47614, 48119, 49062, 49324,
			49896, 50371, 50614, 50622, 50906, 51387, 51446, 52218, 52698, 52980, 53689, 54481, 55290 };
	private static final String LETTERS = "ABCDEFGHJKLMNOPQRSTWXYZ";

	/** The pinyin initials of a name in capitals, as the letter index reads them ("张伟" gives "ZW"). */
	private static String pinyin(String name) {
		StringBuilder initials = new StringBuilder();
		for (char c : name.toCharArray()) {
			byte[] b = String.valueOf(c).getBytes(Charset.forName("GB2312"));
			int code = b.length < 2 ? 0 : (b[0] & 0xff) << 8 | (b[1] & 0xff);
			String letter = b.length < 2 ? String.valueOf(Character.toUpperCase(c)) : "#";
			for (int i = 0; i < LETTERS.length(); i++) {
				if (code >= CODES[i] && code < CODES[i + 1]) {
					letter = String.valueOf(LETTERS.charAt(i));
				}
			}
			initials.append(letter);
		}
		return initials.toString();
	}

	static final int SIGN_IN_REWARD = 5;

	/** Today's sign-in of the user: SIGN_IN_REWARD points and a score record, once a day (false when done already). */
	static boolean signIn(Db db, JsonObject user) {
		if (today().equals(text(user, "signdate"))) {
			return false;
		}
		user.addProperty("expnum", (user.has("expnum") ? user.get("expnum").getAsInt() : 0) + SIGN_IN_REWARD);
		user.addProperty("signdate", today());
		JsonObject record = new JsonObject();
		record.addProperty("uid", user.get("id").getAsInt());
		record.addProperty("num", SIGN_IN_REWARD);
		record.addProperty("reason", "每日签到");
		record.addProperty("inputdate", now());
		db.insert("exprecords", "id", record);
		return true;
	}
}
