/*
 * Holds the permission name both MainActivity receivers require from senders.
 */
package com.fennolia.fangjia;

public final class Manifest {
	public static final class permission {
		public static final String JPUSH_MESSAGE = "com.fennolia.fangjia.permission.JPUSH_MESSAGE";
	}
}
