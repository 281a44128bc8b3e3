/*
 * Two posts: one asks for the code for the phone, the other sends that code with the new password.
 */
package com.fennolia.fangjia.dao;

/** Password reset: the verification code sent by SMS and the new password. */
public class ForgetPassWordDAO extends BaseDAO {

	public String getVerCode(String phone) {
		return post("User", "GetValidCode", "phone", phone);
	}

	public String forgetpassword(String validcode, String password, String phone) {
		return post("User", "ForgetPassword", "validcode", validcode, "password", password, "phone", phone);
	}
}
