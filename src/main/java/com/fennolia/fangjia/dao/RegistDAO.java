/*
 * Asks for a code with the same call as the password reset, then registers with all the account
 * fields.
 */
package com.fennolia.fangjia.dao;

/** Registration: the verification code sent by SMS and the new account. */
public class RegistDAO extends BaseDAO {

	public String getVerCode(String phone) {
		return post("User", "GetValidCode", "phone", phone);
	}

	public String register(String username, String password, String phone, String validcode, String comcode,
			String city, String region) {
		// region is sent under the form name "district".
		return post("User", "Register", "username", username, "password", password, "phone", phone, "validcode",
				validcode, "comcode", comcode, "city", city, "district", region);
	}
}
