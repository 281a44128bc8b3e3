package com.fennolia.fangjia.global;

/** The server address under the names the fragment version calls; BASE_URL is the same as baseUrl. */
public class AppConfig {

	public static final String baseUrl = Config.webUrl;
	public static final String BASE_URL = baseUrl;
}
