/*
 * Lets the user pick the date their working years start, save it to the server and go back to the
 * calling screen. The picker opens on the date passed in the "data" extra when that extra parses
 * as yyyy-MM-dd. Submit formats the picker's date the same way and posts it on a background
 * thread. A main-thread handler then reads the shared reply, updates the cached user and finishes.
 * Back, the back key and a successful save each set result code 1 with a needReload flag, which is
 * true only after a save succeeds.
 */
package com.fennolia.fangjia;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.Toast;

import com.fennolia.fangjia.dao.SelfSetDAO;
import com.fennolia.fangjia.entity.User;
import com.fennolia.fangjia.util.DataFormat;
import com.fennolia.fangjia.util.JSONHelper;

import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class SetWorkYearActivity extends BaseActivity {
	private SelfSetDAO dao;
	private DatePicker datePicker;
	private Calendar calendar;
	private String workYear;
	/**
	 * Becomes true only after the server accepts a date; it is sent back so the calling screen
	 * knows whether to reload.
	 */
	private boolean needReload;
	/**
	 * Raw server reply, written by the worker thread before it posts its message, so the handler
	 * reads the reply for that request.
	 */
	private String resString;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_work_year);
		viewUtil.setViewLister(R.id.imageBack);
		viewUtil.setViewLister(R.id.submit);
		datePicker = (DatePicker) findViewById(R.id.datePicker);
		calendar = Calendar.getInstance();
		workYear = getIntent().getStringExtra("data");
		// The literal string "null" also counts as no date; in that case, or when parsing fails,
		// the picker keeps its default date.
		if (workYear != null && !workYear.equals("null") && !workYear.equals("")) {
			Date date = DataFormat.formatDateFromString(workYear, "yyyy-MM-dd");
			if (date != null) {
				calendar.setTime(date);
				datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH),
						new DatePicker.OnDateChangedListener() {
					
					@Override
					public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
					}
				});
			}
		}
		needReload = false;
		dao = new SelfSetDAO();
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.imageBack:
			Intent intent = new Intent(SetWorkYearActivity.this, SelfSetActivity.class);
			intent.putExtra("needReload", needReload);
			setResult(1, intent);
			finish();
			break;
		case R.id.submit:
			runSetWorkYear();
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(SetWorkYearActivity.this, SelfSetActivity.class);
			intent.putExtra("needReload", needReload);
			setResult(1, intent);
		}
		// Returns the superclass result so the back key still closes the activity after the result
		// has been set.
		return super.onKeyDown(keyCode, event);
	}

	public void runSetWorkYear() {
		int day = datePicker.getDayOfMonth();
		int month = datePicker.getMonth();
		int year = datePicker.getYear();
		// DatePicker months are 0-based, so month > 8 means the shown month is 10 or more: month 8
		// gives "09", month 11 gives "12", and day 5 gives "05".
		workYear = year + "-" + (month > 8 ? (month + 1) : ("0" + (month + 1))) + "-"
				+ (day > 9 ? day : ("0" + day));
		if (isNetworkConnected()) {
			if (!(workYear == null || workYear.equals("") || workYear.equals("null"))) {
				// A showing loading dialog means a request is in flight, so repeated taps send
				// nothing.
				if (!loading.isShowing()) {
					loading.show();
					new Thread() {
						public void run() {
							resString = dao.setCareeryear(getUser().getId(), workYear);
							Message msg = handler.obtainMessage();
							msg.arg1 = 1;
							msg.sendToTarget();
						}
					}.start();
				}
			}
		} else {
			Toast.makeText(getApplicationContext(), getResources().getString(R.string.pull_to_refresh_network_error),
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Created with the activity on the main thread, so replies are handled where views and the
	 * activity result can be touched.
	 */
	Handler handler = new Handler() {
		JSONObject json;
		boolean success;
		String message;

		public void handleMessage(android.os.Message msg) {
			switch (msg.arg1) {
			case 1:
				loading.dismiss();
				try {
					// A reply that is not JSON or lacks "success" ends in the catch and shows the
					// network error toast.
					json = JSONHelper.JSONTokener(resString);
					success = json.getBoolean("success");
					if (success) {
						needReload = true;
						Intent intent = new Intent(SetWorkYearActivity.this, SelfSetActivity.class);
						intent.putExtra("needReload", needReload);
						setResult(1, intent);
						// The cached user is updated locally so other screens see the new value
						// without fetching it again.
						User user = getUser();
						user.setWorkingYears(workYear);
						getApp().setUser(user);
						finish();
					} else {
						message = json.getString("message");
						Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(getApplicationContext(), getResources().getString(R.string.pull_to_refresh_network_error), Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}
	};
}
