/*
 * Shows the about screen: the installed version name, plus rows that check for an app update, open
 * the usage guide or open the dialer. Clicks on the back arrow and the three rows all reach
 * onClick, which picks the action by view id.
 */
package com.fennolia.fangjia;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.fennolia.fangjia.global.Config;
import com.fennolia.fangjia.update.UpdateManager;

public class AboutActivity extends BaseActivity{
	private UpdateManager update;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		viewUtil.setViewLister(R.id.imageBack);
		viewUtil.setViewLister(R.id.relIntro);
		viewUtil.setViewLister(R.id.relPhone);
		viewUtil.setViewLister(R.id.relUse);
		//apk更新
		update = new UpdateManager(this, this);
		//获取当前版本
		try {
		    // The version is read for Config.appPackage, so a versionName of "1.2" is shown as
		    // "V1.2"; if that package is not found, textView2 keeps its layout text.
		    String versionName = this.getPackageManager().getPackageInfo(Config.appPackage,0).versionName;
		    viewUtil.setTextView(R.id.textView2, "V"+versionName);
		} catch (PackageManager.NameNotFoundException e) {
		    e.printStackTrace();
		}
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.imageBack:
			finish();
			break;
		case R.id.relIntro://查询新版本
			update.checkUpdate();
			break;
		case R.id.relUse://跳转使用教程
			Intent howToUseIntent = new Intent();
			howToUseIntent.setClass(this, HowToUseActivity.class);
			startActivity(howToUseIntent);
			break;
		case R.id.relPhone://联系我们
			// ACTION_DIAL only opens the dialer with the number filled in, so no call permission
			// is needed.
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+"000-00000000"));
			startActivity(intent);
			break;
		}
	}
}
