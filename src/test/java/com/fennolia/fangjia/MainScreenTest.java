/*
 * Tests MainActivity's tab host, the new-message flag kept in shared preferences and
 * YouFangService's poll, for users 1 and 11. open() sets the App user and builds the activity.
 * startService() takes the service intent MainActivity started and creates the service through the
 * controller kept in poller. After every test, settle() destroys that service and gives waitFor
 * twenty more rounds, so loads the tabs began end inside the test that started them.
 */
package com.fennolia.fangjia;

import static com.fennolia.fangjia.AccountTest.click;
import static com.fennolia.fangjia.AccountTest.next;
import static com.fennolia.fangjia.AccountTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TabHost;

import com.fennolia.fangjia.dao.MessageDAO;
import com.fennolia.fangjia.entity.User;
import com.fennolia.fangjia.global.YouFangService;
import com.fennolia.fangjia.util.SharedPreferencesUtil;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** The main screen: its tabs, the new-message flag and the service's poll. */
public class MainScreenTest extends AppTest {

	/**
	 * Set by startService and destroyed in settle; a test that destroys it itself nulls it so
	 * settle skips it.
	 */
	private ServiceController<YouFangService> poller;

	/** Stops the service and lets the tabs' loads still under way end within this test. */
	@After
	public void settle() throws Exception {
		if (poller != null) {
			poller.destroy();
		}
		// A one-element array because the lambda can only capture effectively final locals; the
		// condition first holds on its twentieth call.
		int[] rounds = { 0 };
		waitFor(() -> ++rounds[0] == 20);
	}

	private MainActivity open(String uid) {
		User user = new User();
		user.setId(uid);
		// The phone is the prefix plus the id, so user 1 gets 1380000001, which the self tab
		// shows.
		user.setPhone("138000000" + uid);
		((App) RuntimeEnvironment.getApplication()).setUser(user);
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** The service as MainActivity starts it. */
	private void startService(MainActivity main) {
		// Consumes the service start MainActivity made and checks its action, then builds the
		// service from that same intent; create() runs only its onCreate.
		Intent intent = shadowOf(main).getNextStartedService();
		assertEquals("com.fennolia.fangjia.global.YouFangService", intent.getAction());
		poller = Robolectric.buildService(YouFangService.class, intent).create();
	}

	private static int icon(ImageView view) {
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void mainScreenHasFiveTabs() throws Exception {
		MainActivity main = open("1");
		TabHost tabs = (TabHost) main.findViewById(R.id.tabhost);
		// project is the tab shown first; each radio then selects its tab in this order.
		assertEquals("project", tabs.getCurrentTabTag());
		int[] radios = { R.id.radioLearning, R.id.radioGrabCustomer, R.id.radioCustomer, R.id.radioSelf };
		String[] tags = { "learning", "grabCustomer", "customer", "self" };
		for (int i = 0; i < radios.length; i++) {
			click(main, radios[i]);
			assertEquals(tags[i], tabs.getCurrentTabTag());
		}
		RadioButton self = (RadioButton) main.findViewById(R.id.radioSelf);
		// The self radio shows tab5_1 at the top, index 1 of the relative compound drawables.
		assertEquals(R.drawable.tab5_1, shadowOf(self.getCompoundDrawablesRelative()[1]).getCreatedFromResId());
		assertEquals("1380000001", text(main, R.id.textPhone));
		// Opening the main screen for a logged-in user starts no other activity.
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void closingTheMainScreenUnregistersItsReceivers() throws Exception {
		open("1");
		// A second activity; its receivers are read before destroy so the check finds neither
		// still registered.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		List<BroadcastReceiver> mine = Arrays.asList(main.sysMsgReceiver, main.newDemandReceiver);
		controller.destroy();
		for (ShadowApplication.Wrapper registered : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
			assertFalse(mine.contains(registered.broadcastReceiver));
		}
	}

	@Test
	public void newMessageFlagFollowsServerAndListClearsIt() throws Exception {
		// User 11 has unread messages on the server, so the poll turns the learning icon to h_msg1
		// and saves hasnewmsg as true.
		MainActivity main = open("11");
		click(main, R.id.radioLearning);
		startService(main);
		ImageView learningIcon = (ImageView) main.findViewById(R.id.tabLearning).findViewById(R.id.imgMsg);
		waitFor(() -> icon(learningIcon) == R.drawable.h_msg1);
		assertEquals("true", SharedPreferencesUtil.getValue(main, "hasnewmsg"));

		learningIcon.performClick();
		// Peeks so the request stays queued for next() and can be answered later.
		Intent request = shadowOf(main).peekNextStartedActivityForResult().intent;
		MessageActivity messages = next(main, MessageActivity.class);
		ListView list = (ListView) messages.findViewById(R.id.listMessage);
		// Waits for the two messages; opening the list marks them read on the server and sets the
		// flag in prefs to false.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		assertEquals("积分到账", ((Map<?, ?>) list.getAdapter().getItem(0)).get("title"));
		assertFalse(new JSONObject(new MessageDAO().poll("11", "")).getJSONObject("data").getBoolean("hasnewmsg"));
		assertEquals("false", SharedPreferencesUtil.getValue(main, "hasnewmsg"));
		// The result from the list resets the icon to h_msg at once.
		shadowOf(main).receiveResult(request, 0, null);
		assertEquals(R.drawable.h_msg, icon(learningIcon));
	}

	@Test
	public void serviceSendsNewDemands() throws Exception {
		MainActivity main = open("1");
		// Reads the server's newest demand id, then sets the saved one to 0 so every demand after
		// 0 counts as new and is broadcast.
		String last = new JSONObject(new MessageDAO().poll("1", "")).getJSONObject("data").getString("lastdemandid");
		SharedPreferencesUtil.saveValue(main, "lastdemandid", "0");
		startService(main);
		// The service is registered on App while it lives and cleared on destroy, as the check
		// after destroy shows.
		assertTrue(((App) RuntimeEnvironment.getApplication()).getService() == poller.get());
		waitFor(() -> last.equals(SharedPreferencesUtil.getValue(main, "lastdemandid")));
		List<String> ids = new ArrayList<String>();
		// Each broadcast with action demand carries one demand as JSON in data, and none may be
		// seized already.
		for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			if (intent.getAction().equals("demand")) {
				JSONObject demand = new JSONObject(intent.getStringExtra("data"));
				assertFalse(demand.getBoolean("hasseize"));
				ids.add(demand.getString("demandid"));
			}
		}
		assertFalse(ids.isEmpty());
		poller.destroy();
		poller = null;
		assertTrue(((App) RuntimeEnvironment.getApplication()).getService() == null);
	}
}
