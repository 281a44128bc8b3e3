/*
 * Holds constants read directly by other classes; webUrl is resolved once at class load, so
 * changing the property afterwards has no effect.
 */
package com.fennolia.fangjia.global;

/**
 * The server's address and the share keys. The server comes from the one setting "fangjia.server"
 * (a Java system property), this machine by default.
 */
public class Config {

	/** The server: API calls and web pages, ends with "/". */
	public static final String webUrl = System.getProperty("fangjia.server", "http://127.0.0.1:8080/");
	public static final String appPackage = "com.fennolia.fangjia";
	/**
	 * These ids and keys are compile-time constants, so they are copied into the classes that use
	 * them.
	 */
	public static final String weixin_appid = "";
	public static final String weixin_appSecret = "";
	public static final String qq_appid = "";
	public static final String qq_appkey = "";
	public static final String qq_zone_appid = "";
	public static final String qq_zone_appkey = "";
}
