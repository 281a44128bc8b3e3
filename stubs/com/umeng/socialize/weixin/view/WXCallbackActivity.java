// Stand-in for the Umeng social share SDK (WeChat add-on): the screen WeChat returns to after
// a share. This is a stand-in, not the real SDK: there is no WeChat response to handle, so it
// closes at once.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
