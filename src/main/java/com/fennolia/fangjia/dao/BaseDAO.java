/*
 * Turns name and value pairs into a form for HttpUtil.Post, and turns a network failure into an
 * empty reply, so callers never see IOException.
 */
package com.fennolia.fangjia.dao;

import com.fennolia.fangjia.util.HttpUtil;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** Base of the DAOs: each of their methods is one call to the server through HttpUtil. */
public class BaseDAO {

	/**
	 * Posts the form values, given as name, value, name, value, ... to Controller/Action and
	 * returns the reply text, or "" when the server can't be reached.
	 */
	protected String post(String controller, String action, String... namesAndValues) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// Arguments are read two at a time, so their count must be even; with none, an empty form
		// is sent.
		for (int i = 0; i < namesAndValues.length; i += 2) {
			params.add(new BasicNameValuePair(namesAndValues[i], namesAndValues[i + 1]));
		}
		try {
			return HttpUtil.Post(controller, action, params);
		} catch (IOException e) {
			e.printStackTrace();
			// Callers must treat "" as no reply.
			return "";
		}
	}
}
