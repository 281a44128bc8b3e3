// Stand-in backend (see StubServer): accounts (log-in, register, codes, password), messages and the new-message poll, cities.
package stubserver;

import static stubserver.Db.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

class AccountApi {

	private static final String[] PROFILE = { "name", "sex", "avatarurl", "birthday", "degree", "careeryear", "desc",
			"position", "isdeliver" };
	private static final Random RANDOM = new Random();

	static void register(final StubServer server, final Db db) {
		server.route("User/Login", p -> {
			String name = text(p.get("username"));
			JsonObject user = db.find("users", "phone", name);
			if (user == null) {
				user = db.find("users", "username", name);
			}
			if (user == null || !text(user, "password").equals(p.get("password"))) {
				return Db.failure("用户名或密码错误");
			}
			JsonObject data = user.deepCopy();
			data.remove("password");
			return Db.success(data);
		});
		server.route("User/GetValidCode", p -> {
			String phone = text(p.get("phone"));
			if (!phone.matches("\\d{11}")) {
				return Db.failure("手机号不正确");
			}
			String code = String.format("%06d", RANDOM.nextInt(1000000));
			JsonObject row = db.find("validcodes", "phone", phone);
			if (row == null) {
				row = new JsonObject();
				row.addProperty("phone", phone);
				db.table("validcodes").add(row);
			}
			row.addProperty("code", code);
			// The code is printed to the console instead of being sent by SMS, so a tester reads
			// it from the server's output.
			System.out.println("SMS to " + phone + ": code " + code);
			return Db.success(null);
		});
		server.route("User/Register", p -> {
			String phone = text(p.get("phone"));
			if (db.find("users", "phone", phone) != null) {
				return Db.failure("该手机号已注册");
			}
			if (db.find("users", "username", text(p.get("username"))) != null) {
				return Db.failure("用户名已存在");
			}
			JsonObject company = db.find("companies", "code", text(p.get("comcode")));
			if (company == null) {
				return Db.failure("公司码不存在");
			}
			if (!useCode(db, phone, p.get("validcode"))) {
				return Db.failure("验证码错误");
			}
			JsonObject user = new JsonObject();
			user.addProperty("username", p.get("username"));
			user.addProperty("password", p.get("password"));
			user.addProperty("phone", phone);
			user.addProperty("city", text(p.get("city")));
			user.addProperty("district", text(p.get("district")));
			user.addProperty("companyid", text(company, "companyid"));
			user.addProperty("companyname", text(company, "companyname"));
			for (String field : PROFILE) {
				user.addProperty(field, "");
			}
			user.addProperty("hasnewmsg", false);
			db.insert("users", "id", user);
			return Db.success(null);
		});
		server.route("User/ForgetPassword", p -> {
			JsonObject user = db.find("users", "phone", text(p.get("phone")));
			if (user == null) {
				return Db.failure("该手机号未注册");
			}
			if (text(p.get("password")).isEmpty()) {
				return Db.failure("密码不可为空");
			}
			if (!useCode(db, text(p.get("phone")), p.get("validcode"))) {
				return Db.failure("验证码错误");
			}
			user.addProperty("password", p.get("password"));
			return Db.success(null);
		});

		server.route("Message/List", p -> {
			List<JsonObject> rows = db.findAll("messages", "uid", text(p.get("uid")));
			rows.sort(Comparator.comparing((JsonObject r) -> text(r, "inputdate")).reversed());
			JsonArray list = new JsonArray();
			rows.forEach(list::add);
			return list.toString();
		});
		server.route("Message/ClearNewMsg", p -> {
			JsonObject user = db.find("users", "id", text(p.get("uid")));
			if (user == null) {
				return Db.failure("请先登录");
			}
			user.addProperty("hasnewmsg", false);
			return Db.success(null);
		});
		server.route("Message/Poll", p -> {
			JsonObject user = db.find("users", "id", text(p.get("uid")));
			if (user == null) {
				return Db.failure("请先登录");
			}
			String after = text(p.get("demandid"));
			int last = 0;
			JsonArray demands = new JsonArray();
			for (JsonObject demand : db.table("demands")) {
				int id = demand.get("demandid").getAsInt();
				last = Math.max(last, id);
				if (!after.isEmpty() && id > Integer.parseInt(after) && text(demand, "seizeuid").isEmpty()) {
					JsonObject row = demand.deepCopy();
					row.remove("seizeuid");
					row.addProperty("hasseize", false);
					demands.add(row);
				}
			}
			JsonObject data = new JsonObject();
			data.addProperty("hasnewmsg", user.has("hasnewmsg") && user.get("hasnewmsg").getAsBoolean());
			data.addProperty("lastdemandid", String.valueOf(last));
			data.add("demands", demands);
			return Db.success(data);
		});

		server.route("City/List", p -> {
			List<JsonObject> rows = new ArrayList<JsonObject>(db.table("cities"));
			rows.sort(Comparator.comparing((JsonObject r) -> text(r, "pinyin")));
			JsonArray list = new JsonArray();
			rows.forEach(list::add);
			return list.toString();
		});
	}

	/** Whether code is the last one sent to the phone; a right code is used up. */
	private static boolean useCode(Db db, String phone, String code) {
		JsonObject row = db.find("validcodes", "phone", phone);
		if (row == null || !text(row, "code").equals(code)) {
			return false;
		}
		db.table("validcodes").remove(row);
		return true;
	}
}
