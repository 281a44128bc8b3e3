// Stand-in for the Umeng social share SDK (old API): the QQ sign-in handler.
// This is a stand-in, not the real SDK; the app id and key are not used.
package com.umeng.socialize.sso;

import android.content.Context;

public class UMQQSsoHandler extends UMSsoHandler {

	public UMQQSsoHandler(Context context, String appId, String appKey) {
	}
}
