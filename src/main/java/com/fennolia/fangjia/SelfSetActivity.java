/*
 * Shows the signed-in user's profile fields and opens an edit page per row. Three parallel arrays
 * tie each row to its text view and edit page. values reads the fields from getUser in the same
 * order, and updateView fills the texts from it on create and after each edit page returns.
 */
package com.fennolia.fangjia;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.fennolia.fangjia.entity.User;

/**
 * 个人资料: the user's fields; each row opens the page that edits it, and the page shows the
 * cached user again when that page returns.
 */
public class SelfSetActivity extends BaseActivity {

	/**
	 * ROWS, TEXTS, PAGES and the array from values are parallel: index i is one field everywhere,
	 * and i is also the request code. All four must keep the same order and length.
	 */
	private static final int[] ROWS = { R.id.relName, R.id.relPhone, R.id.relSex, R.id.relAge, R.id.relCity,
			R.id.relRegion, R.id.relDegrees, R.id.relIsdeliver, R.id.relWorkYear, R.id.relResume };
	private static final int[] TEXTS = { R.id.textSetName, R.id.textSetPhone, R.id.textSetSex, R.id.textSetAge,
			R.id.textSetCity, R.id.textSetRegion, R.id.textSetDegrees, R.id.textSetIsdeliver, R.id.textSetWorkYear,
			R.id.textSetResume };
	private static final Class<?>[] PAGES = { SetNameActivity.class, SetPhoneActivity.class, SetSexActivity.class,
			SetAgeActivity.class, SetCityActivity.class, SetRegionActivity.class, SetDegreesActivity.class,
			SetIsdeliverActivity.class, SetWorkYearActivity.class, SetResumeActivity.class };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_self_set);
		viewUtil.setViewLister(R.id.imageBack);
		for (int id : ROWS) {
			viewUtil.setViewLister(id);
		}
		updateView();
	}

	private String[] values() {
		User user = getUser();
		return new String[] { user.getName(), user.getPhone(), user.getSex(), user.getBirthday(), user.getCity(),
				user.getRegion(), user.getDegrees(), user.getIsdeliver(), user.getWorkingYears(), user.getResume() };
	}

	private void updateView() {
		String[] values = values();
		for (int i = 0; i < TEXTS.length; i++) {
			viewUtil.setTextView(TEXTS[i], values[i] == null || values[i].equals("null") ? "" : values[i]);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.imageBack) {
			finish();
			return;
		}
		for (int i = 0; i < ROWS.length; i++) {
			if (v.getId() == ROWS[i]) {
				Intent intent = new Intent(this, PAGES[i]);
				// values() is read again on each click, so the edit page gets the current cached
				// value as data.
				intent.putExtra("data", values()[i]);
				if (PAGES[i] == SetRegionActivity.class) {
					intent.putExtra("city", getUser().getCity());
				}
				startActivityForResult(intent, i);
			}
		}
	}

	/**
	 * Redraws on any result code, cancel included. requestCode and data are not read.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		updateView();
	}
}
