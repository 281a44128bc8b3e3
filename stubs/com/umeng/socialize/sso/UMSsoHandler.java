// Stand-in for the Umeng social share SDK (old API): a platform's sign-in (SSO) handler.
// This is a stand-in, not the real SDK: no platform client is present, so there is nothing
// to register and no sign-in result ever arrives.
package com.umeng.socialize.sso;

import android.content.Intent;

public abstract class UMSsoHandler {

	public void addToSocialSDK() {
	}

	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
