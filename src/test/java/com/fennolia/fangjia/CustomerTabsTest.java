/*
 * Drives the grab-customer and follow-up tabs of MainActivity against the server. openAs sets the
 * logged-in user, listIn digs the ListView out of each tab's pull-to-refresh view, and pullUp
 * starts loading more. Expected lists come straight from the DAOs, so the tests compare what the
 * screen shows with what the server holds. Grabs, pushed demands, overlapping page loads, offline
 * refreshes and phone masking are covered, and adapter-level tests bind rows without any activity.
 */
package com.fennolia.fangjia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ListView;

import com.fennolia.fangjia.adapter.FangJiaAdapter;
import com.fennolia.fangjia.adapter.QiangkeAdapter;
import com.fennolia.fangjia.adapter.QiangkeNewAdapter;
import com.fennolia.fangjia.dao.MyContractDAO;
import com.fennolia.fangjia.dao.TabGendanDAO;
import com.fennolia.fangjia.dao.TabQiangkeDAO;
import com.fennolia.fangjia.entity.User;
import com.fennolia.fangjia.util.HttpUtil;
import com.fennolia.fangjia.util.JSONHelper;
import com.lee.pullrefresh.ui.PullToRefreshBase;
import com.lee.pullrefresh.ui.PullToRefreshListView;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CustomerTabsTest extends AppTest {

	@Test
	public void grabsADemandForThisUserOnlyAndRefusesOneGrabbedMeanwhile() throws Exception {
		MainActivity main = openAs("61", R.id.radioGrabCustomer);
		ListView list = listIn(main, R.id.tabGrabCustomer);
		// Two laid-out rows are needed because the test taps buttons inside them, not just adapter
		// items.
		waitFor(() -> list.getAdapter().getCount() == 3 && list.getChildCount() >= 2);
		String first = item(list, 0).getString("demandid");
		// User 1 grabs the second demand directly over HTTP, behind the list's back, so that row's
		// button is now out of date.
		List<NameValuePair> other = Arrays.<NameValuePair>asList(new BasicNameValuePair("uid", "1"),
				new BasicNameValuePair("demandid", item(list, 1).getString("demandid")));
		assertTrue(new JSONObject(HttpUtil.Post("Customer", "SeizeCustomer", other)).getBoolean("success"));
		View grab = list.getChildAt(0).findViewById(R.id.btnQK);
		grab.performClick();
		// The grab button losing its listener marks the grab as done.
		waitFor(() -> !grab.hasOnClickListeners());
		// Only the grabbing user's list holds the demand afterwards.
		assertTrue(demandIds("61").contains(first));
		assertFalse(demandIds("1").contains(first));
		list.getChildAt(1).findViewById(R.id.btnQK).performClick();
		// The row still offers grabbing, and the refusal comes from the server as a toast.
		waitFor(() -> "该客户已被抢走".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void aPushedDemandAppearsAtTheTopOnce() throws Exception {
		MainActivity main = openAs("61", R.id.radioGrabCustomer);
		ListView list = listIn(main, R.id.tabGrabCustomer);
		waitFor(() -> list.getAdapter().getCount() == 3 && list.getChildCount() >= 2);
		// A copy of the first row under a new id and name stands in for a pushed demand.
		JSONObject demand = new JSONObject(item(list, 0).toString()).put("demandid", "9001").put("name", "新客户");
		Intent push = new Intent("demand").putExtra("data", demand.toString());
		main.sendBroadcast(push);
		main.sendBroadcast(push);
		waitFor(() -> list.getAdapter().getCount() == 4);
		// Extra looper time lets the second broadcast be handled too; the count staying at 4 shows
		// the duplicate was dropped.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals(4, list.getAdapter().getCount());
		assertEquals("新客户", item(list, 0).getString("name"));
	}

	@Test
	public void pullUpPagesThroughTheDemandsWithoutRepeats() throws Exception {
		List<String> all = demandIds("1");
		MainActivity main = openAs("1", R.id.radioGrabCustomer);
		ListView list = listIn(main, R.id.tabGrabCustomer);
		waitFor(() -> list.getAdapter().getCount() == 3);
		while (list.getAdapter().getCount() < all.size()) {
			// Pages hold up to three, so the expected count steps by three and stops at the total.
			// With eight demands it goes 3, 6, 8.
			int next = Math.min(list.getAdapter().getCount() + 3, all.size());
			pullUp(list);
			waitFor(() -> list.getAdapter().getCount() == next);
		}
		List<String> shown = new ArrayList<String>();
		for (int i = 0; i < all.size(); i++) {
			shown.add(item(list, i).getString("demandid"));
		}
		assertEquals(all, shown);
	}

	@Test
	public void aGrabbedRowInTheViewOfAnOpenOneCannotGrab() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		String rows = new TabQiangkeDAO().getDemandList("1", "0", "2");
		for (FangJiaAdapter adapter : new FangJiaAdapter[] { new QiangkeNewAdapter(context), new QiangkeAdapter(context) }) {
			List<JSONObject> demands = JSONHelper.JSONArray(rows);
			for (JSONObject demand : demands) {
				// These fields are set on every row before binding, so the adapters get a full
				// row.
				demand.put("pricemin", 0).put("pricemax", 300).put("renttype", "整租").put("paytype", "押一付三");
			}
			demands.get(0).put("hasseize", false);
			demands.get(1).put("hasseize", true);
			adapter.addAll(demands);
			adapter.notifyDataSetChanged();
			ViewGroup parent = new ListView(context);
			// Row 0's view is passed back as convertView for row 1, checking that a recycled view
			// drops the grab listener of the open row.
			View row = adapter.getView(0, null, parent);
			assertTrue(row.findViewById(R.id.btnQK).hasOnClickListeners());
			assertFalse(adapter.getView(1, row, parent).findViewById(R.id.btnQK).hasOnClickListeners());
		}
	}

	@Test
	public void loadsOverlappingAPullDownShowTheFirstPageOnce() throws Exception {
		List<String> firstPage = demandIds("1").subList(0, 3);
		MainActivity main = openAs("1", R.id.radioGrabCustomer);
		ListView list = listIn(main, R.id.tabGrabCustomer);
		waitFor(() -> list.getAdapter().getCount() == 3);
		// a pull-up's page on its way, then a pull-down and a return to the tab before it replies
		TabQiangke tab = ReflectionHelpers.getField(main, "qiangKe");
		// Three loads go out at once: a pull-up's second page, a pull-down and a return to the
		// tab. queued holds back the looper until all three replies are pending, so they are
		// handled together in one idle.
		tab.runGetDemandList("3", "3");
		tab.runGetDemandList("0", "3");
		tab.runGetDemandList("0", "3");
		queued(TabQiangke.class, 3);
		shadowOf(Looper.getMainLooper()).idle();
		List<String> shown = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			shown.add(item(list, i).getString("demandid"));
		}
		// Despite the overlapping replies, only the first page shows, each demand once.
		assertEquals(firstPage, shown);
	}

	@Test
	public void anOfflinePullDownStopsItsSpinner() throws Exception {
		MainActivity main = openAs("1", R.id.radioGrabCustomer);
		main.findViewById(R.id.radioCustomer).performClick();
		// Both tabs must have finished their first loads (3 demands, 20 customers) before going
		// offline.
		waitFor(() -> listIn(main, R.id.tabGrabCustomer).getAdapter().getCount() == 3
				&& listIn(main, R.id.tabCustomer).getAdapter().getCount() == 20);
		offline();
		for (int tab : new int[] { R.id.tabGrabCustomer, R.id.tabCustomer }) {
			PullToRefreshBase<?> pull = (PullToRefreshBase<?>) listIn(main, tab).getParent();
			// A refresh started while offline must end with the network error toast, and the pull
			// view's first child must be hidden again.
			pull.doPullRefreshing(true, 0);
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(main.getString(R.string.pull_to_refresh_network_error), ShadowToast.getTextOfLatestToast());
			assertEquals(View.GONE, pull.getChildAt(0).getVisibility());
		}
	}

	@Test
	public void aPhoneShorterThanFourIsShownAsItIsOthersMasked() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		for (FangJiaAdapter adapter : new FangJiaAdapter[] { new QiangkeNewAdapter(context), new QiangkeAdapter(context) }) {
			List<JSONObject> demands = JSONHelper.JSONArray(new TabQiangkeDAO().getDemandList("1", "0", "2"));
			// A phone of three digits is shown as is; an eleven-digit one keeps its first seven:
			// "13812345678" becomes "1381234****".
			demands.get(0).put("phone", "110");
			demands.get(1).put("phone", "13812345678");
			adapter.addAll(demands);
			adapter.notifyDataSetChanged();
			ViewGroup parent = new ListView(context);
			assertEquals("110", TabHomeTest.text(adapter.getView(0, null, parent), R.id.textPhone));
			assertEquals("1381234****", TabHomeTest.text(adapter.getView(1, null, parent), R.id.textPhone));
		}
	}

	@Test
	public void followUpListPagesAndOpensTheCustomerPageWithSmsAndCall() throws Exception {
		// All customers at once; more than twenty ensures the first page of 20 is not the whole
		// list.
		JSONArray all = new JSONArray(new TabGendanDAO().getCustomerList("1", "0", "1000"));
		assertTrue(all.length() > 20);
		MainActivity main = openAs("1", R.id.radioCustomer);
		ListView list = listIn(main, R.id.tabCustomer);
		waitFor(() -> list.getAdapter().getCount() == 20);
		pullUp(list);
		// A single pull-up must bring the rest, with the order matching the server's.
		waitFor(() -> list.getAdapter().getCount() == all.length());
		for (int i = 0; i < all.length(); i++) {
			assertEquals(all.getJSONObject(i).getString("name"), item(list, i).getString("name"));
		}
		JSONObject customer = all.getJSONObject(0);
		String phone = customer.getString("phone");
		shadowOf(list).performItemClick(0);
		Intent open = shadowOf(main).getNextStartedActivity();
		// The detail screen's id extra is the customer's addressbookid.
		assertEquals(customer.getString("addressbookid"), open.getStringExtra("id"));
		CustomerDetialActivity detail = Robolectric.buildActivity(CustomerDetialActivity.class, open).setup().get();
		WebView web = (WebView) detail.findViewById(R.id.webView);
		String page;
		// The page the WebView was told to load is fetched from the server to check it shows this
		// customer and a tel: link.
		try (InputStream in = new URL(shadowOf(web).getLastLoadedUrl()).openStream()) {
			page = new String(in.readAllBytes(), "UTF-8");
		}
		assertTrue(page.contains(customer.getString("name")) && page.contains("tel:" + phone));
		// The test reports loading as finished, and the SMS button must then be showing.
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
		View sms = detail.findViewById(R.id.imageMsg);
		assertEquals(View.VISIBLE, sms.getVisibility());
		// The tap is repeated until it starts an smsto: intent for the customer's phone.
		waitFor(() -> {
			sms.performClick();
			return shadowOf(detail).getNextStartedActivity().getData().toString().equals("smsto:" + phone);
		});
		detail.findViewById(R.id.imageTel).performClick();
		Intent call = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL + " tel:" + phone, call.getAction() + " " + call.getData());
		// A tel: link tapped in the page must also start an activity with that number.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:" + phone);
		assertEquals("tel:" + phone, shadowOf(detail).getNextStartedActivity().getData().toString());
	}

	@Test
	public void pullUpOnAnEmptyFollowUpListStartsAtTheFirstCustomer() throws Exception {
		MainActivity main = openAs("61", R.id.radioCustomer);
		ListView list = listIn(main, R.id.tabCustomer);
		// Waits until the server has logged the follow-up list request for user 61, so the first
		// load, empty for this user, is done before a customer is added.
		waitFor(() -> new String(Files.readAllBytes(SERVER_LOG.toPath()), "UTF-8")
				.matches("(?s).*GetCustomerList [^\n]*uid=61.*"));
		MyContractDAO contacts = new MyContractDAO();
		contacts.addCustomer("61", "孙立", "男", "13912345678", "1");
		String id = new JSONArray(contacts.getCustomer("61", "1", "0", "20")).getJSONObject(0).getString("id");
		// The new customer is added to 61's contacts and passed to recommandCus, after which the
		// follow-up list has one entry.
		contacts.recommandCus("61", "1", id);
		pullUp(list);
		// A pull-up on the empty list has to load from the start, so the new customer appears at
		// position 0.
		waitFor(() -> ((FangJiaAdapter) list.getAdapter()).hasData());
		assertEquals("孙立", item(list, 0).getString("name"));
	}

	/**
	 * The user is set on the App before the activity is built, so the tabs' first loads already
	 * use this uid and city.
	 */
	private static MainActivity openAs(String uid, int radio) {
		User user = new User();
		user.setId(uid);
		user.setCity("上海");
		((App) RuntimeEnvironment.getApplication()).setUser(user);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(radio).performClick();
		return main;
	}

	private static ListView listIn(MainActivity main, int tab) {
		ViewGroup lineList = (ViewGroup) main.findViewById(tab).findViewById(R.id.lineList);
		// The pull-to-refresh view is the first child of lineList; its refreshable view is the
		// ListView.
		return ((PullToRefreshListView) lineList.getChildAt(0)).getRefreshableView();
	}

	/** Scrolls to the last row and lets go, which starts a pull-up. */
	private static void pullUp(ListView list) {
		// Selecting the last row and letting layout run puts the list at its end; the idle scroll
		// state then triggers the load of the next page.
		list.setSelection(list.getAdapter().getCount() - 1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	private static JSONObject item(ListView list, int position) {
		return (JSONObject) list.getAdapter().getItem(position);
	}

	private static List<String> demandIds(String uid) throws Exception {
		List<String> ids = new ArrayList<String>();
		// Up to 100 demands from offset 0, in the server's order, serve as the expected ids.
		for (JSONObject demand : JSONHelper.JSONArray(new TabQiangkeDAO().getDemandList(uid, "0", "100"))) {
			ids.add(demand.getString("demandid"));
		}
		return ids;
	}
}
