// Stand-in backend (see StubServer): loan rates for the calculators.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

class CounterApi {

	static void register(final StubServer server, final Db db) {
		// The current rates: the newest benchmark set, with the multipliers offered on it.
		server.route("Counter/GetCounterRate", p -> {
			List<JsonObject> rates = newestFirst(db);
			if (rates.isEmpty()) {
				return Db.failure("暂无利率数据");
			}
			JsonObject current = rates.get(0).deepCopy();
			JsonArray discounts = new JsonArray();
			for (JsonObject row : db.table("counter_discounts")) {
				discounts.add(row.get("discount"));
			}
			current.add("discounts", discounts);
			return Db.success(current);
		});
		server.route("Counter/GetHistoryCounterRate", p -> {
			JsonArray rates = new JsonArray();
			for (JsonObject row : newestFirst(db)) {
				rates.add(row);
			}
			return Db.success(rates);
		});
	}

	private static List<JsonObject> newestFirst(Db db) {
		List<JsonObject> rates = new ArrayList<JsonObject>(db.table("counter_rates"));
		rates.sort(Comparator.comparing((JsonObject row) -> row.get("date").getAsString()).reversed());
		return rates;
	}
}
