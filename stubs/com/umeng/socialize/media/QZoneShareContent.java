// Stand-in for the Umeng social share SDK (old API): the content shared to QQ zone.
// This is a stand-in, not the real SDK.
package com.umeng.socialize.media;

public class QZoneShareContent extends BaseShareContent {
}
