// Stand-in backend (see StubServer): the fragment version's home, money, college, action and my tabs, device report.
package stubserver;

import static stubserver.Db.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.TreeMap;
import java.util.List;
import java.util.Map;

class HomeApi {

	static void register(final StubServer server, final Db db) {
		// The home tab's house prices: the average unit price of the city's projects by district and kind.
		server.route("Home/GetPrices", p -> {
			Map<String, double[]> sums = new TreeMap<String, double[]>();
			for (JsonObject project : db.findAll("projects", "city", text(p.get("city")))) {
				String price = text(project, "unitprice").replaceAll("[^0-9.].*", "");
				if (!price.isEmpty()) {
					double[] sum = sums.computeIfAbsent(text(project, "district") + "|" + text(project, "projecttype"),
							k -> new double[2]);
					sum[0] += Double.parseDouble(price);
					sum[1]++;
				}
			}
			JsonArray rows = new JsonArray();
			for (Map.Entry<String, double[]> sum : sums.entrySet()) {
				JsonObject row = new JsonObject();
				row.addProperty("are", sum.getKey().split("\\|")[0]);
				row.addProperty("tenement", sum.getKey().split("\\|")[1]);
				row.addProperty("price", Math.round(sum.getValue()[0] / sum.getValue()[1]) + "元/㎡");
				rows.add(row);
			}
			return rows.toString();
		});
		server.route("Money/GetBanner", p -> array(db.findAll("moneybanners", "city", text(p.get("city")))));

		// The college tab: columns, news (the articles) newest first by category ("" for all), headlines.
		server.route("College/GetColumns", p -> array(db.table("columns")));
		server.route("College/GetNewsList", p -> {
			String category = text(p.get("category"));
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (JsonObject article : db.table("articles")) {
				if (category.isEmpty() || text(article, "category").equals(category)) {
					rows.add(article);
				}
			}
			rows.sort(Comparator.comparing((JsonObject r) -> text(r, "release_time")).reversed());
			return Db.page(rows, p.get("index"), p.get("size")).toString();
		});
		server.route("College/GetHeadlines", p -> array(db.findAll("articles", "istop", "true")));

		// The my tab: profile and counters, and the daily sign-in, by the user's phone.
		server.route("My/GetMydata", p -> {
			JsonObject user = db.find("users", "phone", text(p.get("mobile")));
			if (user == null) {
				return Db.failure("用户不存在");
			}
			String uid = text(user, "id");
			JsonObject data = new JsonObject();
			for (String key : new String[] { "name", "sex", "avatarurl" }) {
				data.addProperty(key, text(user, key));
			}
			data.addProperty("clientnum", db.findAll("contacts", "uid", uid).size());
			data.addProperty("businessnum", user.has("expnum") ? user.get("expnum").getAsInt() : 0);
			data.addProperty("loannum", db.findAll("recommendations", "uid", uid).size());
			data.addProperty("signed", today().equals(text(user, "signdate")) ? 1 : 0);
			return Db.success(data);
		});
		// The same sign-in as the self tab's (ProfileApi MyInfo/SignForToday): the score and its record.
		server.route("My/SignIn", p -> {
			JsonObject user = db.find("users", "phone", text(p.get("mobile")));
			if (user == null) {
				return Db.failure("用户不存在");
			}
			if (!ProfileApi.signIn(db, user)) {
				return Db.failure("已经签过到了");
			}
			return Db.success(new JsonPrimitive(ProfileApi.SIGN_IN_REWARD));
		});

		// The device report on start, and the device key tied to the user.
		server.route("Device/Report", p -> {
			JsonObject row = new JsonObject();
			for (String key : new String[] { "model", "os", "screen" }) {
				row.addProperty(key, text(p.get(key)));
			}
			row.addProperty("inputdate", now());
			db.insert("devicereports", "id", row);
			return Db.success(null);
		});
		server.route("Device/Upload", p -> {
			JsonObject user = db.find("users", "id", text(p.get("uid")));
			if (user == null) {
				return Db.failure("请先登录");
			}
			user.addProperty("devicekey", text(p.get("devicekey")));
			return Db.success(null);
		});
	}

	private static String array(List<JsonObject> rows) {
		JsonArray array = new JsonArray();
		rows.forEach(array::add);
		return array.toString();
	}
}
