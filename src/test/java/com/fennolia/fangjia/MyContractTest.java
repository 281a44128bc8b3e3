/*
 * Tests the customer list screen against the same backend its DAOs call, always reading the
 * expected rows straight from MyContractDAO for user "1" and comparing them with what each tab's
 * adapter holds. The tab helper clicks a radio button, fetches that type's first page, and hands
 * the comparison to waitFor, so every later step starts from a list that has already loaded. The
 * embedded content provider stands in for the address book so that a contact pick can be traced
 * through to the server. menu opens the add popup, and its items start the contact picker or the
 * manual form, whose results are then delivered back by hand.
 */
package com.fennolia.fangjia;

import static com.fennolia.fangjia.AccountTest.click;
import static com.fennolia.fangjia.AccountTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.fennolia.fangjia.adapter.FangJiaAdapter;
import com.fennolia.fangjia.adapter.MyContractAdapter;
import com.fennolia.fangjia.dao.MyContractDAO;
import com.fennolia.fangjia.dao.TabGendanDAO;
import com.fennolia.fangjia.util.JSONHelper;
import com.fennolia.fangjia.util.SharedPreferencesUtil;
import com.lee.pullrefresh.ui.PullToRefreshListView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** My customers: the four tabs, adding from the phone's contacts and by hand, recommending to a project. */
public class MyContractTest extends AppTest {

	/** The phone's address book: one contact, id 7, 冯导入 13755550001. */
	public static class PhoneContacts extends ContentProvider {
		/**
		 * Returns true so that the resolver accepts the provider once it is registered.
		 */
		public boolean onCreate() {
			return true;
		}

		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Detail queries get a name row and a phone row, each tagged with its mimetype. The
			// cursor is built on the caller's projection, so that projection must name exactly two
			// columns, value then mimetype, or MatrixCursor.addRow rejects the three-column
			// mismatch.
			if (uri.getPath().endsWith("/data")) {
				MatrixCursor data = new MatrixCursor(projection);
				data.addRow(new Object[] { "冯导入", ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE });
				data.addRow(new Object[] { "13755550001", ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE });
				return data;
			}
			MatrixCursor people = new MatrixCursor(new String[] { ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME });
			people.addRow(new Object[] { "7", "冯导入" });
			return people;
		}

		public String getType(Uri uri) {
			return null;
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/**
	 * Set by each test that opens the screen, then read by the helpers, so it must be assigned
	 * before pulled, tab or menu run.
	 */
	private MyContract a;

	@Before
	public void open() {
		LearningActivityTest.logIn("1");
	}

	/**
	 * Reads the adapter's backing JSON list rather than the views, so it only works where the
	 * list's adapter is a FangJiaAdapter; a row with no name becomes an empty string.
	 */
	private static List<String> names(ListView list) {
		List<String> names = new ArrayList<String>();
		for (JSONObject row : ((FangJiaAdapter) list.getAdapter()).getList()) {
			names.add(row.optString("name"));
		}
		return names;
	}

	/**
	 * getString throws on a row without a name, so a malformed server row fails the test here
	 * rather than matching silently.
	 */
	private static List<String> server(String type, String index, String size) throws Exception {
		List<String> names = new ArrayList<String>();
		for (JSONObject row : JSONHelper.JSONArray(new MyContractDAO().getCustomer("1", type, index, size))) {
			names.add(row.getString("name"));
		}
		return names;
	}

	/**
	 * The container's first child must be the PullToRefreshListView; this returns the ListView
	 * inside it, which holds the adapter.
	 */
	private ListView pulled(int line) {
		return ((PullToRefreshListView) ((ViewGroup) a.findViewById(line)).getChildAt(0)).getRefreshableView();
	}

	/** Opens the tab and waits until its list shows the server's rows of that type. */
	private ListView tab(int radio, ListView list, String type, String size) throws Exception {
		click(a, radio);
		// Fetched after the click, with index "0", so it is the same first page the tab asks for.
		List<String> expected = server(type, "0", size);
		waitFor(() -> names(list).equals(expected));
		return list;
	}

	private void menu(int item) {
		// The add button shows a popup, and the item is looked up in the most recent popup's
		// content view, so only one popup may be open.
		click(a, R.id.imageAdd);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(item).performClick();
	}

	@Test
	public void fourTabsFromTheServerPageByPage() throws Exception {
		a = Robolectric.buildActivity(MyContract.class).setup().get();
		// The size "10000" fetches a whole type in one page, while type "4" is paged at 20 rows;
		// each tab must finish loading before the next click.
		tab(R.id.radioYoFang, pulled(R.id.lineList2), "2", "10000");
		tab(R.id.radioContract, (ListView) a.findViewById(R.id.list1), "1", "10000");
		tab(R.id.radioShoudong, (ListView) a.findViewById(R.id.list4), "3", "10000");
		final ListView zhitian = tab(R.id.radioZhitian, pulled(R.id.lineList3), "4", "20");
		// The expected rows are page index 0 followed by index 20, for 40 rows at most, and the
		// list must hold them in that order.
		final List<String> twoPages = server("4", "0", "20");
		twoPages.addAll(server("4", "20", "20"));
		// Row 19 is the last row of the first page; the looper is idled so layout runs, then an
		// idle scroll state is fired so the listener can request index "20".
		zhitian.setSelection(19);
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(zhitian).getOnScrollListener().onScrollStateChanged(zhitian, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		waitFor(() -> names(zhitian).equals(twoPages));
	}

	@Test
	public void aTabChangedWhileAListLoadsFillsEachListWithItsOwnRows() throws Exception {
		a = Robolectric.buildActivity(MyContract.class).setup().get();
		tab(R.id.radioYoFang, pulled(R.id.lineList2), "2", "10000");
		final List<String> zhitian = server("4", "0", "20"), contacts = server("1", "0", "10000");
		// The two clicks come back to back, before either load can return, so a late result
		// landing in the wrong list would make one comparison fail.
		click(a, R.id.radioZhitian);
		click(a, R.id.radioContract);
		final ListView list1 = (ListView) a.findViewById(R.id.list1), list3 = pulled(R.id.lineList3);
		waitFor(() -> names(list3).equals(zhitian) && names(list1).equals(contacts));
	}

	@Test
	public void overlappingPullDownsShowTheFirstPageOnce() throws Exception {
		a = Robolectric.buildActivity(MyContract.class).setup().get();
		tab(R.id.radioYoFang, pulled(R.id.lineList2), "2", "10000");
		// pulled down twice in quick succession
		a.runGetQKCustomer("0", "20");
		a.runGetQKCustomer("0", "20");
		queued(MyContract.class, 2);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(server("2", "0", "20"), names(pulled(R.id.lineList2)));
		// pulled down while the tab's first load is on its way
		click(a, R.id.radioZhitian);
		a.runGetCustomer("0", "20");
		queued(MyContract.class, 2);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(server("4", "0", "20"), names(pulled(R.id.lineList3)));
	}

	@Test
	public void aPhoneShorterThanFourIsShownAsItIsOthersMasked() throws Exception {
		// Built straight from the adapter with no activity; each row needs name, pinyin and phone.
		MyContractAdapter adapter = new MyContractAdapter(RuntimeEnvironment.getApplication());
		adapter.addAll(Arrays.asList(new JSONObject().put("name", "冯短号").put("pinyin", "f").put("phone", "110"),
				new JSONObject().put("name", "冯导入").put("pinyin", "f").put("phone", "13755550001")));
		adapter.notifyDataSetChanged();
		ListView parent = new ListView(RuntimeEnvironment.getApplication());
		// "110" has fewer than four digits and is shown unchanged, while "13755550001" keeps its
		// first seven digits and shows "1375555****".
		assertEquals("110", TabHomeTest.text(adapter.getView(0, null, parent), R.id.phone));
		assertEquals("1375555****", TabHomeTest.text(adapter.getView(1, null, parent), R.id.phone));
	}

	@Test
	public void addsFromThePhonesContacts() throws Exception {
		PhoneContacts contacts = new PhoneContacts();
		// Registered under both authorities so that the legacy people URI and the ContactsContract
		// URIs resolve to the same provider.
		ShadowContentResolver.registerProviderInternal("contacts", contacts);
		ShadowContentResolver.registerProviderInternal("com.android.contacts", contacts);
		a = Robolectric.buildActivity(MyContract.class).setup().get();
		tab(R.id.radioYoFang, pulled(R.id.lineList2), "2", "10000");
		menu(R.id.menu_contract);
		Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// The picked URI ends in id 7, matching the provider's one person, and the imported name
		// must then appear in list1 and in the server's type "1" rows.
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://contacts/people/7")));
		final ListView list = (ListView) a.findViewById(R.id.list1);
		waitFor(() -> names(list).contains("冯导入"));
		assertTrue(server("1", "0", "10000").contains("冯导入"));
	}

	@Test
	public void addsByHandRefusingAnEmptyNameOrPhone() throws Exception {
		a = Robolectric.buildActivity(MyContract.class).setup().get();
		tab(R.id.radioYoFang, pulled(R.id.lineList2), "2", "10000");
		// The manual tab is loaded first and then left for the contract tab, so the later update
		// must reach list4 while it is not the tab on show.
		final ListView manual = tab(R.id.radioShoudong, (ListView) a.findViewById(R.id.list4), "3", "10000");
		click(a, R.id.radioContract);
		menu(R.id.menu_menual);
		Intent request = shadowOf(a).getNextStartedActivityForResult().intent;
		ManualAddingActivity form = Robolectric.buildActivity(ManualAddingActivity.class, request).setup().get();
		// Nothing is filled in, so the name check fires first; after the name and sex are set, the
		// phone check follows.
		click(form, R.id.submit);
		assertEquals("请填写姓名", ShadowToast.getTextOfLatestToast());
		type(form, R.id.editName, "冯手动");
		click(form, R.id.relMale);
		click(form, R.id.submit);
		assertEquals("请填写电话", ShadowToast.getTextOfLatestToast());
		// A phone made only of a space gets past the first check but draws a different toast,
		// which the test waits for.
		type(form, R.id.editPhone, " ");
		click(form, R.id.submit);
		waitFor(() -> "电话不能为空".equals(ShadowToast.getTextOfLatestToast()));
		type(form, R.id.editPhone, "13755550002");
		click(form, R.id.submit);
		waitFor(form::isFinishing);
		// The form's own result code and intent are delivered to the customer screen, as the
		// system would do when the form finishes.
		shadowOf(a).receiveResult(request, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
		waitFor(() -> names(manual).contains("冯手动"));
		// Added on the server behind the screen's back, so only a reload can show it; result code
		// 1 with needReload true must cause that reload.
		new MyContractDAO().addCustomer("1", "冯再加", "女", "13755550003", "3");
		shadowOf(a).receiveResult(request, 1, new Intent().putExtra("needReload", true));
		waitFor(() -> names(manual).contains("冯再加"));
	}

	@Test
	public void recommendsACustomerToAProjectFromItsDetail() throws Exception {
		// Project 3 opened with an empty image URL; its recommend button leads to the customer
		// screen.
		ProjectDetialActivity detail = Robolectric.buildActivity(ProjectDetialActivity.class,
				new Intent().putExtra("id", "3").putExtra("imageurl", "").putExtra("projectName", "静安华庭")).setup().get();
		click(detail, R.id.btnRecommend);
		a = AccountTest.next(detail, MyContract.class);
		tab(R.id.radioYoFang, pulled(R.id.lineList2), "2", "10000");
		final ListView zhitian = tab(R.id.radioZhitian, pulled(R.id.lineList3), "4", "20");
		// The first row of a one-row server fetch of type 4 names the customer to pick, and its
		// list position and id are looked up from the adapter.
		int row = names(zhitian).indexOf(server("4", "0", "1").get(0));
		String id = ((FangJiaAdapter) zhitian.getAdapter()).getList().get(row).getString("id");
		shadowOf(zhitian).performItemClick(row);
		// Confirming the dialog finishes the screen, shows a success toast and sets the hasNewCus
		// preference to "true".
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(a::isFinishing);
		assertEquals("推荐成功", ShadowToast.getTextOfLatestToast());
		assertEquals("true", SharedPreferencesUtil.getValue(a, "hasNewCus"));
		boolean listed = false;
		// The recommended customer must appear among user "1"'s follow-up list, matched by
		// addressbookid against the id taken from the adapter row.
		for (JSONObject followed : JSONHelper.JSONArray(new TabGendanDAO().getCustomerList("1", "0", "1000"))) {
			listed |= followed.getString("addressbookid").equals(id);
		}
		assertTrue(listed);
	}
}
