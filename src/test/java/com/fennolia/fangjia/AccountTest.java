/*
 * Robolectric tests that drive the login, registration and password-reset screens through their
 * views, wait for replies with waitFor, and check toasts, started activities and the App's stored
 * user. Screens are opened the way the app opens them, by taking the next started intent from a
 * shadow.
 */
package com.fennolia.fangjia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fennolia.fangjia.entity.User;

import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Log-in, registration and password reset, from the login screen. */
public class AccountTest extends AppTest {

	static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * getNextStartedActivity consumes the intent; the helper asserts the target class and builds
	 * the activity from that intent through setup, so each started screen can be opened only once.
	 */
	static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	static User user() {
		// Reads the user held by App; the tests treat a null id as logged out.
		return ((App) RuntimeEnvironment.getApplication()).getUser();
	}

	/**
	 * Uses a fresh LoginActivity each time; it only clicks and leaves any waiting to the caller.
	 */
	private LoginActivity login(String name, String password) throws Exception {
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(activity, R.id.userName, name);
		type(activity, R.id.password, password);
		click(activity, R.id.btnLogin);
		return activity;
	}

	private void waitForToast(String text) throws Exception {
		// Compares only with the latest toast, so an older matching toast no longer counts once
		// another is shown.
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void startForwardsToMainWhenLoggedIn() {
		// A stored user with an id counts as logged in, so LoginActivity finishes during setup and
		// starts MainActivity.
		User user = new User();
		user.setId("1");
		((App) RuntimeEnvironment.getApplication()).setUser(user);
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertTrue(activity.isFinishing());
		assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void logInWithPhoneOpensMain() throws Exception {
		// Logs in by phone; afterwards the stored user holds the fields of the server's account 1.
		LoginActivity activity = login("13800000001", "123456");
		waitFor(activity::isFinishing);
		assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertEquals("1", user().getId());
		assertEquals("张伟", user().getName());
		assertEquals("1990-05-01", user().getBirthday());
	}

	@Test
	public void wrongPasswordAndEmptyPhoneAreRefused() throws Exception {
		LoginActivity activity = login("13800000001", "654321");
		waitForToast("用户名或密码错误");
		// Asserted without waiting, so the empty-phone refusal must come from the click itself,
		// before any reply.
		login("", "123456");
		assertEquals("手机号必填", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		// Neither attempt stored a user.
		assertNull(user().getId());
	}

	/** Fills the registration form; city and district come back from their pickers. */
	private RegistActivity fillRegistration(LoginActivity login, String username, String phone) {
		click(login, R.id.btnRegister);
		RegistActivity activity = next(login, RegistActivity.class);
		type(activity, R.id.editUserName, username);
		type(activity, R.id.editPhone, phone);
		type(activity, R.id.editPW, "pw" + phone);
		type(activity, R.id.editComCode, "FJ001");
		click(activity, R.id.relativeLayout10);
		// The city and region come back as "city" and "region" extras with result code 0, as
		// though the pickers had returned them.
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), 0, new Intent().putExtra("city", "上海"));
		click(activity, R.id.relativeLayout11);
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), 0, new Intent().putExtra("region", "浦东"));
		// Ticks the agreement so that register is allowed; the verification code is left for the
		// caller to type.
		click(activity, R.id.agree);
		return activity;
	}

	@Test
	public void registerPicksCityAndRegionAndLogsIn() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(login, R.id.btnRegister);
		// Peeking leaves the intent in place for next() and keeps it so the registration result
		// can be delivered to login at the end.
		Intent registIntent = shadowOf(login).peekNextStartedActivityForResult().intent;
		RegistActivity activity = next(login, RegistActivity.class);
		type(activity, R.id.editUserName, "newagent");
		type(activity, R.id.editPhone, "13700000001");
		click(activity, R.id.getVerCode);
		// Waits until the button text ends with the seconds suffix, then types the code that
		// lastCode reports for the phone.
		waitFor(() -> text(activity, R.id.getVerCode).endsWith("秒"));
		type(activity, R.id.editVerCode, lastCode("13700000001"));
		type(activity, R.id.editPW, "secret");
		type(activity, R.id.editComCode, "FJ002");

		click(activity, R.id.relativeLayout10);
		Intent cityIntent = shadowOf(activity).peekNextStartedActivityForResult().intent;
		CityListActivity cities = next(activity, CityListActivity.class);
		ListView list = (ListView) cities.findViewById(R.id.city_list);
		waitFor(() -> list.getAdapter().getCount() == 14);
		View bar = cities.findViewById(R.id.cityLetterListView);
		// The centre of slot 19 of 27: y over height times 27 is 19.5, which truncates to 19, "S",
		// and the overlay must show it.
		float y = bar.getHeight() * (19 + 0.5f) / 27;
		bar.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, y, 0));
		assertEquals("S", text(cities, R.id.overlay));
		assertEquals(View.VISIBLE, cities.findViewById(R.id.overlay).getVisibility());
		// Positions 1 and 8 hold the cities asserted here, so item 8 is the one picked.
		assertEquals("北京", ((JSONObject) list.getAdapter().getItem(1)).getString("name"));
		assertEquals("上海", ((JSONObject) list.getAdapter().getItem(8)).getString("name"));
		shadowOf(list).performItemClick(8);
		// Results are delivered by hand through receiveResult, passing on the picker's own result
		// intent.
		shadowOf(activity).receiveResult(cityIntent, 0, shadowOf(cities).getResultIntent());
		assertEquals("上海", text(activity, R.id.city));

		click(activity, R.id.relativeLayout11);
		Intent regionIntent = shadowOf(activity).peekNextStartedActivityForResult().intent;
		RegionActivity regions = next(activity, RegionActivity.class);
		ListView districts = (ListView) regions.findViewById(R.id.list);
		waitFor(() -> districts.getAdapter() != null && districts.getAdapter().getCount() > 1);
		// Districts are maps; the value under "Text" is what the form must show after the pick.
		String district = ((Map<?, ?>) districts.getAdapter().getItem(1)).get("Text").toString();
		shadowOf(districts).performItemClick(1);
		shadowOf(activity).receiveResult(regionIntent, 0, shadowOf(regions).getResultIntent());
		assertEquals(district, text(activity, R.id.region));

		click(activity, R.id.useragree);
		// Opening the agreement doesn't tick it, so register is still refused until agree is
		// clicked.
		next(activity, AgreementActivity.class);
		click(activity, R.id.register);
		assertEquals("请同意用户协议", ShadowToast.getTextOfLatestToast());
		click(activity, R.id.agree);
		click(activity, R.id.register);
		waitFor(activity::isFinishing);
		assertEquals("newagent", user().getUserName());
		assertEquals("城市置业", user().getCompanyname());
		assertEquals(district, user().getRegion());

		// Result code 1 with the registration's result intent makes login finish and open
		// MainActivity.
		shadowOf(login).receiveResult(registIntent, 1, shadowOf(activity).getResultIntent());
		assertTrue(login.isFinishing());
		assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void registerRefusesTakenPhoneAndWrongCode() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		RegistActivity activity = fillRegistration(login, "agent99", "13800000001");
		// This phone already has an account, and the refusal expected is the phone-taken message.
		type(activity, R.id.editVerCode, "123456");
		click(activity, R.id.register);
		waitForToast("该手机号已注册");

		type(activity, R.id.editPhone, "13700000002");
		click(activity, R.id.getVerCode);
		waitFor(() -> text(activity, R.id.getVerCode).endsWith("秒"));
		// Picks whichever of the two codes differs from the real one, so the typed code is always
		// wrong.
		type(activity, R.id.editVerCode, lastCode("13700000002").equals("111111") ? "222222" : "111111");
		click(activity, R.id.register);
		waitForToast("验证码错误");
		// Neither refusal stored a user.
		assertNull(user().getId());
	}

	@Test
	public void resetPasswordReplacesTheOldOne() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(login, R.id.btnFogetPassword);
		ForgetPasswordActivity activity = next(login, ForgetPasswordActivity.class);
		type(activity, R.id.editPhone, "13800000012");
		click(activity, R.id.getVerCode);
		waitFor(() -> text(activity, R.id.getVerCode).endsWith("秒"));
		type(activity, R.id.editVerCode, lastCode("13800000012"));
		type(activity, R.id.editNewPW, "changed");
		type(activity, R.id.editRePW, "changed");
		click(activity, R.id.submit);
		waitFor(activity::isFinishing);
		assertEquals("重置成功", ShadowToast.getTextOfLatestToast());

		// The old password is now refused, while the user name with the new password logs in as
		// account 12, so login also accepts a user name.
		login("13800000012", "123456");
		waitForToast("用户名或密码错误");
		LoginActivity again = login("agent12", "changed");
		waitFor(again::isFinishing);
		assertEquals("12", user().getId());
	}
}
