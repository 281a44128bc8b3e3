// Stand-in backend (see StubServer): the score shop, exchanges, prizes, the shake draw and the lucky wheel.
package stubserver;

import static stubserver.Db.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

class ShopApi {

	private static final String LOSE = "未中奖";
	private static final Random RANDOM = new Random();

	static void register(final StubServer server, final Db db) {
		server.route("Shop/Score", p -> {
			JsonObject user = db.find("users", "id", p.get("userid"));
			if (user == null) {
				return Db.failure("请先登录");
			}
			JsonObject data = new JsonObject();
			data.addProperty("expnum", score(user));
			return Db.success(data);
		});
		server.route("Shop/GoodsList", p -> Db.success(page(db.table("goods"), p.get("page"), p.get("pagesize"), 1)));
		server.route("Shop/Exchange", p -> {
			JsonObject user = db.find("users", "id", p.get("userid"));
			JsonObject good = db.find("goods", "goodid", p.get("goodid"));
			if (user == null || good == null) {
				return Db.failure(user == null ? "请先登录" : "商品不存在");
			}
			int price = good.get("expnum").getAsInt();
			if (score(user) < price) {
				return Db.failure("积分不足,无法兑换!");
			}
			user.addProperty("expnum", score(user) - price);
			JsonObject row = new JsonObject();
			row.addProperty("uid", text(user, "id"));
			for (String key : new String[] { "goodid", "name", "picurl", "expnum" }) {
				row.add(key, good.get(key));
			}
			row.addProperty("inputdate", now());
			db.insert("exchanges", "id", row);
			JsonObject record = new JsonObject();
			record.add("uid", user.get("id"));
			record.addProperty("num", -price);
			record.addProperty("reason", "兑换" + text(good, "name"));
			record.addProperty("inputdate", now());
			db.insert("exprecords", "id", record);
			JsonObject data = new JsonObject();
			data.addProperty("expnum", score(user));
			return Db.success(data);
		});
		server.route("Shop/ExchangeList", p -> Db.success(page(newestFirst(db.findAll("exchanges", "uid", p.get("userid"))),
				p.get("page"), p.get("pagesize"), 1)));
		server.route("Prize/MyPrize", p -> {
			List<JsonObject> wins = new ArrayList<JsonObject>();
			for (JsonObject row : db.findAll("prizes", "uid", p.get("userid"))) {
				if (row.get("iswin").getAsBoolean()) {
					wins.add(row);
				}
			}
			return Db.success(page(newestFirst(wins), p.get("pageindex"), p.get("pagesize"), 0));
		});
		server.route("Prize/Detail", p -> {
			String code = p.get("code");
			for (JsonObject row : newestFirst(db.findAll("prizes", "uid", p.get("userid")))) {
				if (code == null || code.isEmpty() ? text(row, "gameid").equals(p.get("gameid")) : text(row, "code").equals(code)) {
					return Db.success(row);
				}
			}
			return Db.failure("没有这条抽奖记录");
		});
		server.route("Game/Setting", p -> {
			JsonObject game = db.find("games", "type", p.get("type"));
			if (game == null) {
				return Db.failure("暂无活动");
			}
			JsonObject data = game.deepCopy();
			data.addProperty("number", left(db, game, p.get("userid")));
			return Db.success(data);
		});
		server.route("Game/Draw", p -> draw(db, db.find("games", "id", p.get("gameid")), p.get("userid")));
		server.route("MyInfo/MyPoints", p -> {
			JsonObject user = db.find("users", "id", p.get("userid"));
			StringBuilder body = new StringBuilder("<h3>我的积分：" + (user == null ? "请先登录" : score(user)) + "</h3><ul>");
			for (JsonObject good : db.table("goods")) {
				body.append("<li><a href=\"/Shop/Commodity?id=").append(text(good, "goodid")).append("\">")
						.append(text(good, "name")).append("</a> ").append(text(good, "expnum")).append("积分</li>");
			}
			return page("积分商城", body.append("</ul>").toString());
		});
		server.route("Shop/Commodity", p -> {
			JsonObject good = db.find("goods", "goodid", p.get("id"));
			if (good == null) {
				return page("商品详情", "<p>没有这个商品</p>");
			}
			return page(text(good, "name"), "<img src=\"" + text(good, "picurl") + "\" width=\"100%\"><h2>" + text(good, "name")
					+ "</h2><p>" + text(good, "expnum") + "积分 价值" + text(good, "realprice") + "元</p>" + text(good, "desc"));
		});
	}

	/**
	 * One draw of the user in the game: refused when the day's draws are used up; each prize level
	 * with stock left wins with its odds (percent), otherwise a losing sector. The draw is recorded.
	 */
	private static String draw(Db db, JsonObject game, String uid) {
		if (game == null || db.find("users", "id", uid) == null) {
			return Db.failure(game == null ? "暂无活动" : "请先登录");
		}
		String today = now().substring(0, 10);
		if (today.compareTo(text(game, "begin").substring(0, 10)) < 0 || today.compareTo(text(game, "end").substring(0, 10)) > 0) {
			return Db.failure("不在活动时间内");
		}
		if (left(db, game, uid) == 0) {
			JsonObject reply = JsonParser.parseString(Db.failure("今天的抽奖次数已用完")).getAsJsonObject();
			reply.add("data", JsonParser.parseString("{\"left\":0}"));
			return reply.toString();
		}
		JsonArray settings = game.getAsJsonArray("setting");
		int roll = RANDOM.nextInt(100);
		int index = -1;
		List<Integer> losing = new ArrayList<Integer>();
		for (int i = 0, odds = 0; i < settings.size(); i++) {
			JsonObject setting = settings.get(i).getAsJsonObject();
			if (text(setting, "level").equals(LOSE)) {
				losing.add(i);
			} else if (index < 0 && setting.get("count").getAsInt() > 0 && roll < (odds += setting.get("odds").getAsInt())) {
				index = i;
			}
		}
		boolean win = index >= 0;
		if (win) {
			JsonObject setting = settings.get(index).getAsJsonObject();
			setting.addProperty("count", setting.get("count").getAsInt() - 1);
		} else if (!losing.isEmpty()) {
			index = losing.get(RANDOM.nextInt(losing.size()));
		}
		JsonObject prize = win ? settings.get(index).getAsJsonObject() : null;
		JsonObject row = new JsonObject();
		row.addProperty("uid", uid);
		row.add("gameid", game.get("id"));
		row.add("gamename", game.get("name"));
		row.add("gametype", game.get("type"));
		row.addProperty("result", win ? text(prize, "level") + " " + text(prize, "prize") : LOSE);
		row.addProperty("iswin", win);
		row.addProperty("isget", false);
		row.add("address", game.get("address"));
		row.addProperty("inputdate", now());
		row.addProperty("code", String.format("%06d", db.insert("prizes", "id", row)));
		JsonObject data = new JsonObject();
		data.addProperty("index", index);
		data.addProperty("iswin", win);
		data.addProperty("code", text(row, "code"));
		data.addProperty("left", left(db, game, uid));
		return Db.success(data);
	}

	/** The user's draws left today in the game, -1 when the game sets no daily limit. */
	private static int left(Db db, JsonObject game, String uid) {
		int limit = game.get("daycount").getAsInt();
		if (limit <= 0) {
			return -1;
		}
		String today = now().substring(0, 10);
		int drawn = 0;
		for (JsonObject row : db.findAll("prizes", "uid", String.valueOf(uid))) {
			if (text(row, "gameid").equals(text(game, "id")) && text(row, "inputdate").startsWith(today)) {
				drawn++;
			}
		}
		return Math.max(limit - drawn, 0);
	}

	private static int score(JsonObject user) {
		return user.has("expnum") ? user.get("expnum").getAsInt() : 0;
	}

	private static List<JsonObject> newestFirst(List<JsonObject> rows) {
		List<JsonObject> copy = new ArrayList<JsonObject>(rows);
		Collections.reverse(copy);
		return copy;
	}

	/** The page numbered from first (0 or 1) of the given size. */
	private static JsonArray page(List<JsonObject> rows, String number, String size, int first) {
		int n = Integer.parseInt(size);
		return Db.page(rows, String.valueOf((Integer.parseInt(number) - first) * n), size);
	}

	private static String page(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>" + body
				+ "</body></html>";
	}
}
