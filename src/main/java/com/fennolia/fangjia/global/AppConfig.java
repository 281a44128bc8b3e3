/*
 * Copies Config.webUrl once, when this class is first loaded.
 */
package com.fennolia.fangjia.global;

/** The server address under the name the fragment version calls. */
public class AppConfig {

	public static final String BASE_URL = Config.webUrl;
}
