/*
 * Opens the activity detail screen the way the action tab's list does, then checks the
 * description, the sign-up dates and the sign-up button against the replacement server. open waits
 * until the WebView has HTML before returning, and signUp taps the button, confirms the dialog and
 * waits for one exact toast. So each test fails after about ten seconds if the server answers with
 * any other text.
 */
package com.fennolia.fangjia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Activity detail: the description from the server and signing up (once, within the sign-up dates). */
public class ActionDetailActivityTest extends FragListsTest {

	/** Opens the activity as the action tab's list does, and waits for its description. */
	private static ActionDetailActivity open(String id, String regbegin, String regend) throws Exception {
		// begindate lies far ahead in every case, so only regbegin and regend vary between the
		// tests.
		Intent intent = new Intent().putExtra("id", id).putExtra("name", "活动" + id).putExtra("begindate", "2099-06-01T14:00:00")
				.putExtra("regbegin", regbegin).putExtra("regend", regend).putExtra("num", "50").putExtra("from", "action");
		final ActionDetailActivity a = Robolectric.buildActivity(ActionDetailActivity.class, intent).setup().get();
		// The WebView receiving data with a base URL is the sign that the server's description has
		// arrived.
		waitFor(() -> shadowOf((WebView) a.findViewById(R.id.desc)).getLastLoadDataWithBaseURL() != null);
		return a;
	}

	private static void signUp(ActionDetailActivity a, final String reply) throws Exception {
		click(a, R.id.exchange);
		confirm();
		// The wait only ends on this exact reply, so a different server answer surfaces as the
		// ten-second timeout.
		waitFor(() -> reply.equals(toast()));
	}

	@Test
	public void signsUpOnceThenIsRefused() throws Exception {
		logIn("964");
		ActionDetailActivity a = open("1", "2016-01-01T00:00:00", "2099-05-31T23:59:59");
		assertTrue(shadowOf((WebView) a.findViewById(R.id.desc)).getLastLoadDataWithBaseURL().data.contains("楼市走势"));
		assertEquals("报名时间：2016-01-01至2099-05-31", text(a, R.id.tv_regdate));
		assertEquals("名额限制：50人", text(a, R.id.tv_num));
		signUp(a, "报名成功");
		assertEquals("已报名", text(a, R.id.exchange));
		// A fresh activity for the same id still lets the user tap, and the refusal comes from the
		// server's reply.
		signUp(open("1", "2016-01-01T00:00:00", "2099-05-31T23:59:59"), "您已报名该活动");
	}

	@Test
	public void outsideTheSignUpDatesIsRefused() throws Exception {
		logIn("964");
		assertFalse(open("2", "2016-05-01T00:00:00", "2016-05-20T23:59:59").findViewById(R.id.exchange).isEnabled());
		// The end date lies ahead here, so the screen enables the button and the refusal can only
		// come from the server.
		ActionDetailActivity stale = open("2", "2016-05-01T00:00:00", "2099-12-31T00:00:00");
		assertTrue(stale.findViewById(R.id.exchange).isEnabled());
		signUp(stale, "报名已截止");
	}

	@Test
	public void onlyASignUpDeadlineIsShownAsSuch() throws Exception {
		logIn("964");
		// With regbegin null the label shows the deadline alone instead of a from–to range.
		assertEquals("报名截止时间：2099-05-31", text(open("1", null, "2099-05-31T23:59:59"), R.id.tv_regdate));
	}
}
