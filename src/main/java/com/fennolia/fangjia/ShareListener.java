/*
 * Implements the social SDK's share callback with one short toast per outcome: success, error or
 * cancel. The platform and the error are never read.
 */
package com.fennolia.fangjia;

import android.app.Activity;
import android.widget.Toast;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

/** Tells the user how a share from a detail page went. */
class ShareListener implements UMShareListener {

	/**
	 * Any Activity works as the toast context, and subclasses such as MoneyManageShareListener
	 * only pass theirs in.
	 */
	private final Activity activity;

	ShareListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(SHARE_MEDIA platform) {
		Toast.makeText(activity, "分享成功", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onError(SHARE_MEDIA platform, Throwable t) {
		Toast.makeText(activity, "分享失败", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onCancel(SHARE_MEDIA platform) {
		Toast.makeText(activity, "分享已取消", Toast.LENGTH_SHORT).show();
	}
}
