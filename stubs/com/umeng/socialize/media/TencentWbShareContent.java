// Stand-in for the Umeng social share SDK (old API): the content shared to Tencent Weibo.
// This is a stand-in, not the real SDK.
package com.umeng.socialize.media;

public class TencentWbShareContent extends BaseShareContent {
}
