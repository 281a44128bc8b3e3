/*
 * Exercises HomeActivity and its five tab fragments against the test server, on a screen made
 * 3000dp tall so the lists lay out many rows at once. open() sets the App user and builds the
 * activity, and tab() runs the main looper before looking a fragment up by its tag. texts(),
 * page() and row() flatten view trees into lines of text so rows can be found by content.
 * started() and back() read the next started activity and send a full back-key press. The
 * controller is kept so a test can recreate the activity and pick up the new instance.
 */
package com.fennolia.fangjia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.fennolia.fangjia.adapter.CollegeNewsAdapter;
import com.fennolia.fangjia.adapter.HomePageAdapter;
import com.fennolia.fangjia.adapter.MoneyAdapter;
import com.fennolia.fangjia.adapter.SecondNewsAdapter;
import com.fennolia.fangjia.entity.User;
import com.fennolia.fangjia.service.UserService;
import com.fennolia.fangjia.util.PrefsUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** HomeActivity, opened by explicit intent, and its five tabs with the server's data. */
@Config(qualifiers = "w360dp-h3000dp")
public class HomeActivityTest extends FragListsTest {

	/**
	 * Kept so recreate() can be called; home must be read from it again afterwards.
	 */
	private ActivityController<HomeActivity> controller;
	private HomeActivity home;

	/** Opens HomeActivity for the seeded agent 971 (as the log-in stores him), or for a guest. */
	private View open(boolean loggedIn) {
		// Fills the fields the log-in stores for agent 971; the my-tab test expects the male
		// default avatar with this empty avatar url.
		User user = null;
		if (loggedIn) {
			user = new User();
			user.setId("971");
			user.setPhone("13800000971");
			user.setName("陈杰");
			user.setSex("男");
			user.setAvatarurl("");
		}
		((App) RuntimeEnvironment.getApplication()).setUser(user);
		// setup() runs create, start and resume on the activity named by an explicit intent.
		controller = Robolectric.buildActivity(HomeActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)).setup();
		home = controller.get();
		return tab("home");
	}

	/** The view of the tab's fragment (added once its tab was chosen). */
	private View tab(String tag) {
		// The tab click's fragment transactions commit only once the main looper runs them, so
		// without idling the tag lookup can return null.
		shadowOf(Looper.getMainLooper()).idle();
		return home.getFragmentManager().findFragmentByTag(tag).getView();
	}

	/** The texts shown under the view, one a line. */
	private static String texts(View view) {
		StringBuilder texts = new StringBuilder();
		// Appends a TextView's own text, then recurses into each child of a ViewGroup in child
		// order, so a row with district, type and price yields those three lines one after
		// another, which the city test's regex relies on.
		if (view instanceof TextView) {
			texts.append(((TextView) view).getText()).append('\n');
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			texts.append(texts(((ViewGroup) view).getChildAt(i)));
		}
		return texts.toString();
	}

	/** The college page whose list has that adapter. */
	private static View page(ViewPager pager, Class<?> adapter) {
		// Scans the pager's attached pages in child order, which need not follow their positions,
		// and returns the list whose adapter is of the asked class.
		for (int i = 0; ; i++) {
			RecyclerView list = (RecyclerView) pager.getChildAt(i).findViewById(R.id.recyclerView_infor);
			if (adapter.isInstance(list.getAdapter())) {
				return list;
			}
		}
	}

	private static View row(View list, String text) {
		RecyclerView rows = (RecyclerView) list;
		// Only attached rows are searched, so the wanted row must be on screen; a miss throws
		// AssertionError and fails the test.
		for (int i = 0; i < rows.getChildCount(); i++) {
			if (texts(rows.getChildAt(i)).contains(text)) {
				return rows.getChildAt(i);
			}
		}
		throw new AssertionError("no row " + text);
	}

	private static int icon(View root, int id) {
		return shadowOf(((ImageView) root.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	private String started() {
		// A class in the app's package gives a short name such as ".ShopActivity", and removing
		// every dot leaves "ShopActivity"; each call consumes one started activity, so calls pair
		// with clicks one to one.
		return shadowOf(home).getNextStartedActivity().getComponent().getShortClassName().replace(".", "");
	}

	private void back() {
		// Sends down and then up, the pair a real press makes.
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void tabsSwitchTheMessageIconFollowsAndBackTwiceExits() throws Exception {
		View homeTab = open(true);
		// Parallel arrays: the i-th click target, its label, fragment tag and the module name
		// saved in prefs; home has no label, marked 0 and skipped in the colour check.
		int[] tabs = { R.id.linear_college, R.id.linear_money, R.id.linear_action, R.id.linear_my, R.id.btn_home };
		int[] labels = { R.id.tv_college, R.id.tv_money, R.id.tv_action, R.id.tv_my, 0 };
		String[] tags = { "college", "money", "action", "my", "home" };
		String[] modules = { "学院", "赚钱", "活动", "我的", "首页" };
		for (int i = 0; i < tabs.length; i++) {
			click(home, tabs[i]);
			assertTrue(tab(tags[i]).isShown());
			for (String other : tags) {
				Fragment fragment = home.getFragmentManager().findFragmentByTag(other);
				// Each added fragment is shown exactly when it is the chosen tab; tabs never
				// chosen have no fragment yet, so null passes.
				assertTrue(fragment == null || other.equals(tags[i]) == fragment.getView().isShown());
			}
			assertEquals(modules[i], PrefsUtil.getString(home, "MODULENAME"));
			for (int label : labels) {
				if (label != 0) {
					// Only the chosen tab's label uses text_grey_3, the others text_grey_95.
					int color = home.getResources().getColor(label == labels[i] ? R.color.text_grey_3 : R.color.text_grey_95);
					assertEquals(color, ((TextView) home.findViewById(label)).getCurrentTextColor());
				}
			}
		}
		// After the "flag" broadcast, running the looper delivers it before the icons are checked.
		PrefsUtil.putString(home, "hasnewmsg", "true");
		home.sendBroadcast(new Intent("flag"));
		shadowOf(Looper.getMainLooper()).idle();
		// homeTab is the home view read in open(), so this shows the broadcast also updates a tab
		// that is not on screen.
		assertEquals(R.drawable.h_msg1, icon(homeTab, R.id.imgbtn_msg));
		click(home, R.id.linear_college);
		assertEquals(R.drawable.h_msg1, icon(tab("college"), R.id.img_message));
		PrefsUtil.putString(home, "hasnewmsg", "false");
		home.sendBroadcast(new Intent("flag"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(R.drawable.msg_w, icon(tab("college"), R.id.img_message));

		// The first back only shows the exit hint toast and keeps the activity; the second
		// finishes it.
		back();
		assertEquals("再按一次退出程序", toast());
		assertFalse(home.isFinishing());
		back();
		assertTrue(home.isFinishing());
	}

	@Test
	public void recreatedItShowsHomeAndStillOpensEveryTab() throws Exception {
		open(true);
		click(home, R.id.linear_money);
		// After recreation the home tab is shown and the money fragment is not, and clicking
		// another tab still switches, so the restored fragments work with the new activity.
		controller.recreate();
		home = controller.get();
		assertTrue(tab("home").isShown());
		assertFalse(tab("money").isShown());
		click(home, R.id.linear_college);
		assertTrue(tab("college").isShown());
	}

	@Test
	public void startLogsIntoChatAndReportsTheDevice() throws Exception {
		// Logs the chat client out and waits until it has no current user, so the login checked
		// below comes from this open().
		EMChatManager.getInstance().logout(null);
		waitFor(() -> EMChatManager.getInstance().getCurrentUser() == null);
		// Patterns matched against AppTest's request log: the lookaheads require on one line a
		// model and a WxH screen for the report, and user 971 with a 32-character upper-case hex
		// device key ending at a comma or closing brace for the upload.
		final String report = "/Device/Report \\{(?=[^\\n]*model=)(?=[^\\n]*screen=\\d+x\\d+)";
		final String upload = "/Device/Upload \\{(?=[^\\n]*uid=971)(?=[^\\n]*devicekey=[0-9A-F]{32}[,}])";
		// Counted before open() so exactly one more report and one more upload are expected,
		// whatever earlier tests logged.
		final int reports = requests(report), uploads = requests(upload);
		open(true);
		// The chat account is the user id with a _1 suffix: 971 becomes 971_1.
		waitFor(() -> "971_1".equals(EMChatManager.getInstance().getCurrentUser()));
		waitFor(() -> requests(report) == reports + 1 && requests(upload) == uploads + 1);
	}

	@Test
	public void homeTabFollowsTheLocatedCityAndTheCityPicked() throws Exception {
		// Sets the located city for this open() only; clearing it in finally keeps it from later
		// tests even when open() throws.
		System.setProperty("location.city", "北京市");
		final View root;
		try {
			root = open(true);
		} finally {
			System.clearProperty("location.city");
		}
		// The newline after the district matches a whole text line, not a longer text that starts
		// with it.
		waitFor(() -> texts(root).contains("朝阳新盘") && texts(root).contains("朝阳花园") && texts(root).contains("朝阳\n"));
		// The located 北京市 shows on the left button as 北京.
		assertEquals("北京", text(home, R.id.btn_left));
		assertFalse(texts(root).contains("浦东"));
		// The city list opened afterwards puts the located city first.
		ListView cities = Robolectric.buildActivity(SetCityActivity.class).setup().get().findViewById(R.id.city_list);
		waitFor(() -> cities.getChildCount() > 0);
		assertEquals("北京", ((TextView) cities.getChildAt(0).findViewById(R.id.name)).getText().toString());

		click(home, R.id.relative_left);
		Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
		assertEquals(CitySelectorActivity.class.getName(), pick.getComponent().getClassName());
		// Feeds back result code 2 with cityName, after which the home list must show only the new
		// city's rows.
		shadowOf(home).receiveResult(pick, 2, new Intent().putExtra("cityName", "上海"));
		waitFor(() -> texts(root).contains("浦东新盘开售") && texts(root).contains("浦东花园") && !texts(root).contains("朝阳"));
		// (?s) lets .* cross line breaks, so a row must show district, type and a price per square
		// metre on three consecutive lines.
		assertTrue(texts(root).matches("(?s).*浦东\n住宅\n\\d+元/㎡.*"));
		assertEquals("上海", PrefsUtil.getString(home, "CITY"));
		row(root.findViewById(R.id.recyclerview), "浦东花园").performClick();
		assertEquals("1", shadowOf(home).getNextStartedActivity().getStringExtra("id"));
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp")
	public void theListScrolledJustAfterACityIsPickedShowsTheNewCity() throws Exception {
		final RecyclerView list = (RecyclerView) open(true).findViewById(R.id.recyclerview);
		final HomePageAdapter rows = (HomePageAdapter) list.getAdapter();
		// Waits for the first city's rows so the pick replaces loaded data.
		waitFor(() -> rows.items.size() > 0);
		click(home, R.id.relative_left);
		shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivityForResult().intent, 2,
				new Intent().putExtra("cityName", "北京"));
		list.scrollBy(0, 5000);
		waitFor(() -> texts(list).contains("朝阳"));
	}

	@Test
	public void pulledDownOfflineTheHomeAndMoneyListsStayAndTheRefreshEnds() throws Exception {
		final HomePageAdapter homeRows = (HomePageAdapter) ((RecyclerView) open(true).findViewById(R.id.recyclerview)).getAdapter();
		click(home, R.id.linear_money);
		final MoneyAdapter moneyRows = (MoneyAdapter) ((RecyclerView) tab("money").findViewById(R.id.money_recyclerview)).getAdapter();
		// The money list's first page holds ten items.
		waitFor(() -> homeRows.items.size() > 0 && moneyRows.items.size() == 10);
		int homeCount = homeRows.getItemCount(), moneyCount = moneyRows.getItemCount();
		// offline() makes requests fail; each refresh must end the spinner before onRefresh
		// returns and keep the rows already shown.
		offline();
		for (String tag : new String[] { "home", "money" }) {
			SwipeRefreshLayout pull = (SwipeRefreshLayout) tab(tag).findViewById(R.id.swipe_refresh_widget);
			pull.setRefreshing(true);
			((SwipeRefreshLayout.OnRefreshListener) home.getFragmentManager().findFragmentByTag(tag)).onRefresh();
			assertFalse(pull.isRefreshing());
		}
		assertEquals(homeCount, homeRows.getItemCount());
		assertEquals(moneyCount, moneyRows.getItemCount());
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp")
	public void moneyTabShowsBannerCrowdfundingAndFinancingPageByPage() throws Exception {
		open(true);
		click(home, R.id.linear_money);
		final RecyclerView list = (RecyclerView) tab("money").findViewById(R.id.money_recyclerview);
		waitFor(() -> texts(list).contains("理财新品年化5%") && texts(list).contains("陆家嘴公寓众筹")
				&& ((MoneyAdapter) list.getAdapter()).items.size() == 10);
		row(list, "陆家嘴公寓众筹").performClick();
		Intent crowdfunding = shadowOf(home).getNextStartedActivity();
		assertEquals(CrowdFundingDetialActivity.class.getName(), crowdfunding.getComponent().getClassName());
		assertEquals("101", crowdfunding.getStringExtra("id"));

		// Scrolling to the last row loads the next page of five, taking the count from 10 to 15.
		list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
		waitFor(() -> texts(list).contains("安居理财10号") && list.getAdapter().getItemCount() == 15);
		// Position 14 is the last of the fifteen.
		list.smoothScrollToPosition(14);
		waitFor(() -> texts(list).contains("安居理财11号"));
		row(list, "安居理财11号").performClick();
		assertEquals("MoneyManageDetialActivity", started());
	}

	@Test
	public void collegeTabShowsColumnsNewsHeadlinesAndNewsByCategory() throws Exception {
		open(true);
		click(home, R.id.linear_college);
		final View root = tab("college");
		ViewPager pager = (ViewPager) root.findViewById(R.id.viewpager);
		// The first pager page lists columns and headlines; the second lists news by category.
		final View first = page(pager, CollegeNewsAdapter.class);
		waitFor(() -> texts(first).contains("资产管理\n") && texts(first).contains("限购新政解读"));
		pager.setCurrentItem(1);
		final View second = page(pager, SecondNewsAdapter.class);
		waitFor(() -> texts(second).contains("朋友圈获客三步法") && texts(second).contains("带看路线怎么排"));
		// radio1 switches the second page's category, so one category's title appears and the
		// earlier one's disappears.
		second.findViewById(R.id.radio1).performClick();
		waitFor(() -> texts(second).contains("房贷利率下调影响几何") && !texts(second).contains("带看路线怎么排"));
		row(second, "公积金贷款额度怎么算").performClick();
		assertEquals("3", shadowOf(home).getNextStartedActivity().getStringExtra("id"));
	}

	@Test
	public void actionTabListsActivitiesAndItsHeaderOpensShopAndGames() throws Exception {
		open(true);
		click(home, R.id.linear_action);
		final View root = tab("action");
		waitFor(() -> texts(root).contains("经纪人沙龙：楼市走势分享"));
		// Parallel arrays: each header entry and the activity it must start.
		int[] entries = { R.id.rlayout_shopping, R.id.re_yaoyiyao, R.id.rlayout_zhuangpan };
		String[] screens = { "ShopActivity", "YaoYiYaoActivity", "ZhuanPanActivity" };
		for (int i = 0; i < entries.length; i++) {
			root.findViewById(entries[i]).performClick();
			assertEquals(screens[i], started());
		}
		row(root.findViewById(R.id.recyclerview), "新盘推介会").performClick();
		Intent detail = shadowOf(home).getNextStartedActivity();
		assertEquals("4", detail.getStringExtra("id"));
		// Activity rows open their detail with from set to action.
		assertEquals("action", detail.getStringExtra("from"));
	}

	@Test
	public void myTabShowsProfileCountersSignsInOnceADayAndOpensItsEntries() throws Exception {
		open(true);
		click(home, R.id.linear_my);
		final View root = tab("my");
		// Waits for the customer, points and document counters seeded for agent 971.
		waitFor(() -> text(home, R.id.tv_client).equals("2") && text(home, R.id.tv_integral).equals("20")
				&& text(home, R.id.tv_document).equals("1"));
		assertEquals("陈杰", text(home, R.id.tv_name));
		assertEquals(R.drawable.avatar_male, icon(root, R.id.simple_header));

		// Signing in adds 5 points, 20 to 25, and relabels the button; a second sign-in the same
		// day is refused, checked through UserService directly.
		click(home, R.id.tv_sign);
		waitFor(() -> "签到成功！，奖励5".equals(toast()));
		assertEquals("25", text(home, R.id.tv_integral));
		assertEquals("已签到", text(home, R.id.tv_sign));
		assertEquals("已经签过到了", new UserService().signIn("13800000971"));

		// Parallel arrays: each entry of the my tab and its activity's short name.
		int[] entries = { R.id.simple_header, R.id.img_message, R.id.img_set, R.id.relayout_client,
				R.id.relayout_document, R.id.relayout_mortgage, R.id.relayout_taxes, R.id.relayout_myCollect,
				R.id.relayout_myQK, R.id.relayout_myAction, R.id.relayout_myPrize, R.id.relayout_myCard, R.id.relayout_shop };
		String[] screens = { "SelfSetActivity", "MessageActivity", "SetActivity", "MyContract", "GenDanActivity",
				"CounterActivity", "TaxesActivity", "MyCollectionActivity", "MyQiangkeActivity", "MyActionActivity",
				"MyPrizeActivity", "MyCardActivity", "ShopActivity" };
		for (int i = 0; i < entries.length; i++) {
			click(home, entries[i]);
			assertEquals(screens[i], started());
		}
	}

	@Test
	public void signedInElsewhereTheUserIsLoggedOutAndSentToLogIn() throws Exception {
		open(true);
		// A second HomeActivity built with conflict set to true shows the signed-in-elsewhere
		// dialog; confirming it logs out, starts LoginActivity and finishes the screen.
		home = Robolectric.buildActivity(HomeActivity.class, new Intent().putExtra("conflict", true)).setup().get();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("你的账号在另一台设备上登录", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs what the dialog's click posted before the checks.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("LoginActivity", started());
		assertFalse(home.isLoggedIn());
		assertTrue(home.isFinishing());
	}

	@Test
	public void aGuestOnTheMyTabIsSentToLogIn() throws Exception {
		// A guest choosing the my tab is sent to LoginActivity and the home screen finishes.
		open(false);
		click(home, R.id.linear_my);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("LoginActivity", started());
		assertTrue(home.isFinishing());
	}
}
