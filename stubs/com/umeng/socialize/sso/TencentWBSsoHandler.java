// Stand-in for the Umeng social share SDK (old API): the Tencent Weibo sign-in handler.
// This is a stand-in, not the real SDK.
package com.umeng.socialize.sso;

public class TencentWBSsoHandler extends UMSsoHandler {
}
