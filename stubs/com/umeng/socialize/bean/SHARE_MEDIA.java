// Stand-in for the Umeng social share SDK: the share platforms.
// This is a stand-in, not the real SDK.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	SINA,
	QQ,
	QZONE,
	WEIXIN,
	WEIXIN_CIRCLE
}
