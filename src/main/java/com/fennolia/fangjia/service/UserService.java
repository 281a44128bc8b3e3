/*
 * Posts My and Device calls for the agent and copies fields of each reply into DataManager's user,
 * passing the user back to saveUser after every change. Reads go through myData and parse, which
 * turn an unparsable or unsuccessful reply into null, so a failure leaves the stored user
 * untouched.
 */
package com.fennolia.fangjia.service;

import com.fennolia.fangjia.common.DataManager;
import com.fennolia.fangjia.dao.BaseDAO;
import com.fennolia.fangjia.entity.User;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/** The agent's own data on the server, by phone; what it returns is kept on the stored user. */
public class UserService extends BaseDAO {

	/** The counters (customers, score, follow-ups) and whether today's sign-in is done. */
	public void getMydata(String mobile) {
		// Overwrites only the four counters; the name and other profile fields stay as stored.
		JsonObject data = myData(mobile);
		if (data != null) {
			User user = DataManager.getInstance().getUser();
			user.setClientnum(data.get("clientnum").getAsInt());
			user.setBusinessnum(data.get("businessnum").getAsInt());
			user.setLoannum(data.get("loannum").getAsInt());
			user.setSigned(data.get("signed").getAsInt());
			DataManager.getInstance().saveUser(user);
		}
	}

	/** The profile as the server has it now (it may have been changed elsewhere). */
	public void syncUserData(String mobile) {
		JsonObject data = myData(mobile);
		if (data != null) {
			User user = DataManager.getInstance().getUser();
			user.setName(data.get("name").getAsString());
			user.setSex(data.get("sex").getAsString());
			user.setAvatarurl(data.get("avatarurl").getAsString());
			DataManager.getInstance().saveUser(user);
		}
	}

	/** Today's sign-in: the score it earned, as digits, or the server's refusal (e.g. "已经签过到了"). */
	public String signIn(String mobile) {
		// There are three outcomes: "" when the reply can't be parsed, the server's message when
		// success is false, and otherwise the reward as digits.
		JsonObject reply = parse(post("My", "SignIn", "mobile", mobile));
		if (reply == null) {
			return "";
		}
		if (!reply.get("success").getAsBoolean()) {
			return reply.get("message").getAsString();
		}
		// The reward is added to the stored score rather than fetched again: with businessnum 120
		// and data 5, the user keeps 125 and "5" is returned.
		int reward = reply.get("data").getAsInt();
		User user = DataManager.getInstance().getUser();
		user.setBusinessnum(user.getBusinessnum() + reward);
		user.setSigned(1);
		DataManager.getInstance().saveUser(user);
		return String.valueOf(reward);
	}

	/** Ties this device (its key) to the user on the server. */
	public void uploadDevice(String uid, String deviceKey) {
		// The reply is not read.
		post("Device", "Upload", "uid", uid, "devicekey", deviceKey);
	}

	private JsonObject myData(String mobile) {
		JsonObject reply = parse(post("My", "GetMydata", "mobile", mobile));
		return reply != null && reply.get("success").getAsBoolean() ? reply.getAsJsonObject("data") : null;
	}

	private static JsonObject parse(String reply) {
		try {
			return JsonParser.parseString(reply).getAsJsonObject();
		} catch (RuntimeException e) {
			return null;
		}
	}
}
