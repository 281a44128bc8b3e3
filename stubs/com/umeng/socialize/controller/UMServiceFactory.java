// Stand-in for the Umeng social share SDK (old API): hands out the share service.
// This is a stand-in, not the real SDK; every call gets a new service.
package com.umeng.socialize.controller;

public class UMServiceFactory {

	public static UMSocialService getUMSocialService(String descriptor) {
		return new UMSocialService(descriptor);
	}
}
