// Stand-in backend (see StubServer): the server's data, tables of JSON objects kept in memory,
// seeded from the data file (one JSON object: table name -> array of rows).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Db {

	private final Map<String, List<JsonObject>> tables = new HashMap<String, List<JsonObject>>();

	public static Db load(String file) throws IOException {
		Db db = new Db();
		String text = new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8);
		JsonObject seed = JsonParser.parseString(text).getAsJsonObject();
		for (Map.Entry<String, JsonElement> table : seed.entrySet()) {
			for (JsonElement row : table.getValue().getAsJsonArray()) {
				db.table(table.getKey()).add(row.getAsJsonObject());
			}
		}
		return db;
	}

	/** The rows of a table, created empty on first use. */
	public List<JsonObject> table(String name) {
		List<JsonObject> rows = tables.get(name);
		if (rows == null) {
			rows = new ArrayList<JsonObject>();
			tables.put(name, rows);
		}
		return rows;
	}

	/** The first row whose field equals value (compared as text), or null. */
	public JsonObject find(String table, String field, String value) {
		for (JsonObject row : table(table)) {
			if (row.has(field) && !row.get(field).isJsonNull() && row.get(field).getAsString().equals(value)) {
				return row;
			}
		}
		return null;
	}

	/** All rows whose field equals value (compared as text). */
	public List<JsonObject> findAll(String table, String field, String value) {
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonObject row : table(table)) {
			if (row.has(field) && !row.get(field).isJsonNull() && row.get(field).getAsString().equals(value)) {
				found.add(row);
			}
		}
		return found;
	}

	/** Adds the row under the next free number in its id field, and returns that number. */
	public int insert(String table, String idField, JsonObject row) {
		int id = 0;
		for (JsonObject existing : table(table)) {
			id = Math.max(id, existing.get(idField).getAsInt());
		}
		row.addProperty(idField, id + 1);
		table(table).add(row);
		return id + 1;
	}

	/** Rows from offset index, at most size of them, as a JSON array. */
	public static JsonArray page(List<JsonObject> rows, String index, String size) {
		int from = index == null || index.isEmpty() ? 0 : Integer.parseInt(index);
		int count = size == null || size.isEmpty() ? rows.size() : Integer.parseInt(size);
		JsonArray page = new JsonArray();
		for (int i = from; i < rows.size() && i < from + count; i++) {
			page.add(rows.get(i));
		}
		return page;
	}

	/** The value, "" for null. */
	public static String text(String value) {
		return value == null ? "" : value;
	}

	/** The row's field as text, "" when the row or the field is missing or null. */
	public static String text(JsonObject row, String key) {
		JsonElement value = row == null ? null : row.get(key);
		return value == null || value.isJsonNull() ? "" : value.getAsString();
	}

	public static String today() {
		return LocalDate.now().toString();
	}

	/** Now, in the server's date form. */
	public static String now() {
		return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss"));
	}

	/** The text made safe inside HTML. */
	public static String html(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/** The usual reply: {"success":true,"message":"","data":data}. */
	public static String success(JsonElement data) {
		JsonObject reply = new JsonObject();
		reply.addProperty("success", true);
		reply.addProperty("message", "");
		if (data != null) {
			reply.add("data", data);
		}
		return reply.toString();
	}

	/** The usual refusal: {"success":false,"message":message}. */
	public static String failure(String message) {
		JsonObject reply = new JsonObject();
		reply.addProperty("success", false);
		reply.addProperty("message", message);
		return reply.toString();
	}
}
