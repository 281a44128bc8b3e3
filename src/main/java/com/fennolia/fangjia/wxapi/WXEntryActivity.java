/*
 * Entry activity that inherits all of its behavior from Umeng's WXCallbackActivity.
 */
package com.fennolia.fangjia.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {

}
