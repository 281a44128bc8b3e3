/*
 * Keeps the last non-empty reply for each key in memory; synchronized so that calls from different
 * threads do not interleave on the map.
 */
package com.fennolia.fangjia.data;

import java.util.HashMap;
import java.util.Map;

/** The home tab's last replies, shown again when a reload can't reach the server. */
public class HomeCache {

	private final Map<String, String> replies = new HashMap<String, String>();

	/** The reply, kept under key; or, for an empty reply (no server), the one kept before. */
	public synchronized String keep(String key, String reply) {
		// For example, keep("banner", "") returns what an earlier keep("banner", ...) stored, or
		// "" if nothing was stored.
		if (reply.isEmpty()) {
			return replies.containsKey(key) ? replies.get(key) : "";
		}
		replies.put(key, reply);
		return reply;
	}
}
