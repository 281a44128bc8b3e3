// Stand-in for the app's backend: a small replacement server on the JDK's built-in HTTP server.
// It routes {Controller}/{Action} form posts (the app's util.HttpUtil) and GET web pages (the
// app's WebViews), keeps its data in memory, seeded from one plain data file.
// Start: java -cp <class path> stubserver.StubServer [port] [data file]   (defaults: 8080, stubs/server-data.json)
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class StubServer {

	/** One endpoint: the request's form or query values in, the reply text (JSON or HTML) out. */
	public interface Route {
		String handle(Map<String, String> params) throws Exception;
	}

	private final Map<String, Route> routes = new HashMap<String, Route>();
	final Db db;

	public StubServer(Db db) {
		this.db = db;
		AccountApi.register(this, db);
		MainTabsApi.register(this, db);
		ProfileApi.register(this, db);
		ProjectApi.register(this, db);
		HomeApi.register(this, db);
		CounterApi.register(this, db);
		ShopApi.register(this, db);
		ActivityApi.register(this, db);
	}

	/** Adds an endpoint; a path can have one only. */
	public void route(String path, Route route) {
		if (routes.put(path.toLowerCase(), route) != null) {
			throw new IllegalStateException("two endpoints for " + path);
		}
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		String dataFile = args.length > 1 ? args[1] : "stubs/server-data.json";
		StubServer server = new StubServer(Db.load(dataFile));
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", server::serve);
		http.setExecutor(Executors.newFixedThreadPool(8));
		http.start();
		System.out.println("stub server on http://127.0.0.1:" + port + "/ with data from " + dataFile);
	}

	private void serve(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath().replaceAll("^/+|/+$", "");
		Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
		params.putAll(parse(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)));
		Route route = routes.get(path.toLowerCase());
		int status = 200;
		String reply;
		if (route == null) {
			status = 404;
			reply = "no such endpoint: " + path;
		} else {
			try {
				synchronized (db) {
					reply = route.handle(params);
				}
			} catch (Exception e) {
				e.printStackTrace();
				status = 500;
				reply = String.valueOf(e);
			}
		}
		System.out.println(exchange.getRequestMethod() + " /" + path + " " + params + " -> " + status);
		byte[] body = reply.getBytes(StandardCharsets.UTF_8);
		String type = reply.startsWith("<") ? "text/html" : "application/json";
		exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private static Map<String, String> parse(String form) {
		Map<String, String> params = new HashMap<String, String>();
		if (form == null || form.isEmpty()) {
			return params;
		}
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			String name = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			params.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
		return params;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}
}
