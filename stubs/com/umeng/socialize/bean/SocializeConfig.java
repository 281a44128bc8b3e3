// Stand-in for the Umeng social share SDK (old API): the share service's settings.
// This is a stand-in, not the real SDK. Sign-in handlers are kept, but the stand-in never
// starts a sign-in, so no request code belongs to one and getSsoHandler returns null.
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.List;

public class SocializeConfig {

	final List<UMSsoHandler> ssoHandlers = new ArrayList<UMSsoHandler>();

	public void setSsoHandler(UMSsoHandler handler) {
		if (handler != null && !ssoHandlers.contains(handler)) {
			ssoHandlers.add(handler);
		}
	}

	public UMSsoHandler getSsoHandler(int requestCode) {
		return null;
	}
}
