// Stand-in for the Umeng social share SDK (old API, WeChat add-on): the content shared to WeChat Moments.
// This is a stand-in, not the real SDK.
package com.umeng.socialize.weixin.media;

import com.umeng.socialize.media.BaseShareContent;

public class CircleShareContent extends BaseShareContent {
}
