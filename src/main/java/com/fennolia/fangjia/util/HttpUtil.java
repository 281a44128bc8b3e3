/*
 * Builds a UTF-8 form body, posts it to Config.webUrl followed by controller and action, and
 * returns the body of a 200 reply as text; any other status, a timeout or an I/O failure surfaces
 * as IOException.
 */
package com.fennolia.fangjia.util;

import com.fennolia.fangjia.global.Config;

import org.apache.http.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/** Calls the server: form values posted to {server}/{Controller}/{Action}, the reply as text. */
public class HttpUtil {

	public static String Post(String controller, String action, List<NameValuePair> params) throws IOException {
		StringBuilder form = new StringBuilder();
		for (NameValuePair pair : params) {
			if (form.length() > 0) {
				form.append('&');
			}
			// Null values are sent as empty: ("uid","1") and ("sid",null) become uid=1&sid=.
			String value = pair.getValue() == null ? "" : pair.getValue();
			form.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
		}
		// The URL is plain concatenation, so webUrl must end with the path separator.
		HttpURLConnection connection = (HttpURLConnection) new URL(Config.webUrl + controller + "/" + action).openConnection();
		// Ten seconds to connect and twenty to read; exceeding either throws
		// SocketTimeoutException, which is an IOException.
		connection.setConnectTimeout(10000);
		connection.setReadTimeout(20000);
		connection.setDoOutput(true);
		connection.setRequestMethod("POST");
		connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		OutputStream out = connection.getOutputStream();
		out.write(form.toString().getBytes("UTF-8"));
		out.close();
		if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
			throw new IOException("HTTP " + connection.getResponseCode() + " for " + controller + "/" + action);
		}
		InputStream in = connection.getInputStream();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		// read returns -1 at the end of the stream, which ends the loop.
		for (int n; (n = in.read(buffer)) > 0;) {
			body.write(buffer, 0, n);
		}
		in.close();
		return body.toString("UTF-8");
	}
}
