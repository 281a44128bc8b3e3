/*
 * Tests the profile page and its one-field edit pages: save opens a row's page from the intent the
 * profile started, lets an Input lambda fill it, submits, and delivers the page's result back to
 * the profile before checking the row's text. After all ten saves, logging in again with the new
 * phone reads the user back from the server to confirm each field was stored.
 */
package com.fennolia.fangjia;

import static com.fennolia.fangjia.AccountTest.click;
import static com.fennolia.fangjia.AccountTest.text;
import static com.fennolia.fangjia.AccountTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.DatePicker;
import android.widget.ListView;

import com.fennolia.fangjia.dao.LoginDAO;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The profile page and the ten pages that each save one field. */
public class ProfileTest extends AppTest {

	/**
	 * One lambda per edit page, so each field can be filled its own way: typing, clicking, a date
	 * or a list pick.
	 */
	interface Input {
		void enter(Activity page) throws Exception;
	}

	/** Opens the row's page from the profile page, enters the value, saves, and checks the row shows it. */
	private static void save(SelfSetActivity profile, int row, int shown, String value, Input input) throws Exception {
		click(profile, row);
		Intent request = shadowOf(profile).getNextStartedActivityForResult().intent;
		// The page class is taken from the request's component, so the same helper serves every
		// edit page.
		Class<? extends Activity> type = Class.forName(request.getComponent().getClassName()).asSubclass(Activity.class);
		final Activity page = Robolectric.buildActivity(type, request).setup().get();
		input.enter(page);
		click(page, R.id.submit);
		waitFor(page::isFinishing);
		// The result is delivered by hand, as the system would on finish, and the profile row must
		// then show the saved value.
		shadowOf(profile).receiveResult(request, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
		assertEquals(value, text(profile, shown));
	}

	/** Taps the list row whose text is name, once the list has loaded it. */
	private static void pick(Activity page, int list, String name) throws Exception {
		final ListView view = (ListView) page.findViewById(list);
		// Waits for the row to be present rather than for the list to be non-empty, since the rows
		// can arrive in more than one load.
		waitFor(() -> position(view, name) >= 0);
		shadowOf(view).performItemClick(position(view, name));
	}

	private static int position(ListView list, String name) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object row = list.getAdapter().getItem(i);
			// Rows can be JSON objects, matched by their name field, or plain values, compared
			// directly.
			if (name.equals(row instanceof JSONObject ? ((JSONObject) row).optString("name") : row)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * DatePicker months count from 0, so date(a, 1991, 2, 5) gives 1991-03-05.
	 */
	private static void date(Activity page, int year, int month, int day) {
		((DatePicker) page.findViewById(R.id.datePicker)).updateDate(year, month, day);
	}

	@Test
	public void eachPageSavesItsFieldOnTheServerAndInTheCachedUser() throws Exception {
		TabSelfTest.logIn("agent52");
		SelfSetActivity p = Robolectric.buildActivity(SelfSetActivity.class).setup().get();
		assertEquals("周敏", text(p, R.id.textSetName));
		save(p, R.id.relName, R.id.textSetName, "王丽", a -> type(a, R.id.editName, "王丽"));
		save(p, R.id.relResume, R.id.textSetResume, "十年经验", a -> type(a, R.id.editResume, "十年经验"));
		save(p, R.id.relSex, R.id.textSetSex, "男", a -> click(a, R.id.relMale));
		save(p, R.id.relDegrees, R.id.textSetDegrees, "研究生", a -> click(a, R.id.relYanJiuSheng));
		save(p, R.id.relIsdeliver, R.id.textSetIsdeliver, "无", a -> click(a, R.id.relNo));
		save(p, R.id.relAge, R.id.textSetAge, "1991-03-05", a -> date(a, 1991, 2, 5));
		save(p, R.id.relWorkYear, R.id.textSetWorkYear, "2012-07-01", a -> date(a, 2012, 6, 1));
		save(p, R.id.relCity, R.id.textSetCity, "北京", a -> pick(a, R.id.city_list, "北京"));
		// The region row is empty at this point, just before a region is picked.
		assertEquals("", text(p, R.id.textSetRegion));
		save(p, R.id.relRegion, R.id.textSetRegion, "朝阳", a -> pick(a, R.id.list, "朝阳"));
		save(p, R.id.relPhone, R.id.textSetPhone, "13800000062", a -> type(a, R.id.editPhone, "13800000062"));
		// Logs in with the new phone and password 123456; the server returns the dates with a
		// T00:00:00 time part.
		JSONObject user = new JSONObject(new LoginDAO().login("13800000062", "123456")).getJSONObject("data");
		String[] keys = { "name", "desc", "sex", "degree", "isdeliver", "birthday", "careeryear", "city", "district" };
		String[] values = { "王丽", "十年经验", "男", "研究生", "无", "1991-03-05T00:00:00", "2012-07-01T00:00:00", "北京", "朝阳" };
		for (int i = 0; i < keys.length; i++) {
			assertEquals(values[i], user.getString(keys[i]));
		}
	}

	@Test
	public void anEmptyNameIsRefused() throws Exception {
		TabSelfTest.logIn("agent51");
		SetNameActivity page = Robolectric.buildActivity(SetNameActivity.class, new Intent().putExtra("data", "李娜")).setup().get();
		// A name made only of spaces is refused: the page stays open and neither the cached user
		// nor the server name changes.
		type(page, R.id.editName, "  ");
		click(page, R.id.submit);
		waitFor(() -> "姓名不能为空".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(page.isFinishing());
		assertEquals("李娜", page.getUser().getName());
		assertEquals("李娜", new JSONObject(new LoginDAO().login("agent51", "123456")).getJSONObject("data").getString("name"));
	}
}
