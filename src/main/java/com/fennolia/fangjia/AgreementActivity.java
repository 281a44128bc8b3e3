/*
 * Shows the static agreement layout under a fixed title. The back arrow is the only control wired
 * up, and it closes the screen.
 */
package com.fennolia.fangjia;

import android.os.Bundle;
import android.view.View;

/** The registration agreement. */
public class AgreementActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_agreement);
		TitleBarHelper.setText(R.id.tv_title, "用户协议");
		TitleBarHelper.setOnClick(R.id.imageBack);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.imageBack) {
			finish();
		}
	}
}
