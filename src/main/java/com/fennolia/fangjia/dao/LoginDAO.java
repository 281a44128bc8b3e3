/*
 * Posts the user name and password to User/Login and returns the reply text.
 */
package com.fennolia.fangjia.dao;

/** Log-in: phone or user name with password. */
public class LoginDAO extends BaseDAO {

	public String login(String username, String password) {
		return post("User", "Login", "username", username, "password", password);
	}
}
