/*
 * Wires only the back arrow, through viewUtil, to this activity's onClick, which closes the
 * screen.
 */
package com.fennolia.fangjia;

import android.os.Bundle;
import android.view.View;

/** 使用教程: how to use the app, a plain page. */
public class HowToUseActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_how_to_use);
		viewUtil.setViewLister(R.id.imageBack);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.imageBack) {
			finish();
		}
	}
}
