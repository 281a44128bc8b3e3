// Stand-in for the Umeng social share SDK (old API): the share service's settings.
// This is a stand-in, not the real SDK. It never starts a sign-in, so handlers are not kept,
// no request code belongs to one and getSsoHandler returns null.
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

public class SocializeConfig {

	public void setSsoHandler(UMSsoHandler handler) {
	}

	public UMSsoHandler getSsoHandler(int requestCode) {
		return null;
	}
}
