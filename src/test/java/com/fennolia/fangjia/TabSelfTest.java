/*
 * Tests the self tab of MainActivity and the pages it opens, using the server's own data. logIn
 * runs the LoginActivity screen with password 123456. selfTab builds MainActivity, switches to the
 * self radio button and waits until no dialog shown so far is still open. Expected values are read
 * through TabSelfDAO and ScoreDAO, so the score checks follow whatever the server holds. Signing
 * in must add 5 points, and only once a day.
 */
package com.fennolia.fangjia;

import static com.fennolia.fangjia.AccountTest.click;
import static com.fennolia.fangjia.AccountTest.next;
import static com.fennolia.fangjia.AccountTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.fennolia.fangjia.dao.ScoreDAO;
import com.fennolia.fangjia.dao.TabSelfDAO;
import com.fennolia.fangjia.util.JSONHelper;
import com.lee.pullrefresh.ui.PullToRefreshListView;
import com.umeng.socialize.controller.UMSocialService;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The self tab and the pages it opens: card, about, score records. */
public class TabSelfTest extends AppTest {

	static void logIn(String username) throws Exception {
		LearningActivityTest.logIn(null);
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		AccountTest.type(login, R.id.userName, username);
		AccountTest.type(login, R.id.password, "123456");
		click(login, R.id.btnLogin);
		waitFor(login::isFinishing);
		shadowOf(login).getNextStartedActivity();
	}

	static MainActivity selfTab() throws Exception {
		final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		((RadioButton) main.findViewById(R.id.radioSelf)).performClick();
		// Each dialog the tab has shown must be closed, so the tab's loading requests have
		// replied.
		waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
		return main;
	}

	private static boolean shown(MainActivity main, int id) {
		return main.findViewById(id).getVisibility() == View.VISIBLE;
	}

	@Test
	public void showsTheUserAndScoreSignsInOnceAndOpensItsEntries() throws Exception {
		logIn("agent51");
		final MainActivity main = selfTab();
		// The test reads user id 51 as the account agent51, and takes the expected score from that
		// record.
		JSONObject info = new JSONObject(new TabSelfDAO().getUserInfo("51"));
		waitFor(() -> text(main, R.id.textCash).equals(info.getString("expnum")));
		assertEquals("李娜", text(main, R.id.textUserName));
		assertEquals("13800000051", text(main, R.id.textPhone));
		assertEquals(R.drawable.female, LearningActivityTest.shown(main, R.id.imgSex));
		assertEquals("上海市黄浦区人民大道200号", text(main, R.id.textSelfAddress));
		assertTrue(shown(main, R.id.linearLayoutSign) && !shown(main, R.id.linearLayoutHasSign));
		// Signing in adds 5 points; for example, a shown 170 must become 175.
		final String signed = (info.getInt("expnum") + 5) + "";
		click(main, R.id.btnSign);
		waitFor(() -> shown(main, R.id.linearLayoutHasSign) && text(main, R.id.textCash).equals(signed));
		// The server's record must hold the new score, so the sign-in was stored and not only
		// displayed.
		assertEquals(signed, new JSONObject(new TabSelfDAO().getUserInfo("51")).getString("expnum"));
		click(main, R.id.btnSign);
		// A second sign-in the same day is refused by toast, and the score must stay unchanged.
		waitFor(() -> "今天已经签到过了".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(signed, text(main, R.id.textCash));
		// entries and pages are parallel arrays: clicking entries[i] must start pages[i] at once.
		int[] entries = { R.id.rel1, R.id.myContract, R.id.myCollection, R.id.myCard, R.id.relAbout, R.id.score, R.id.btnMsg };
		Class<?>[] pages = { SelfSetActivity.class, MyContract.class, MyCollectionActivity.class, MyCardActivity.class,
				AboutActivity.class, ScoreActivity.class, MessageActivity.class };
		for (int i = 0; i < entries.length; i++) {
			click(main, entries[i]);
			Intent started = shadowOf(main).getNextStartedActivity();
			assertEquals(pages[i].getName(), started.getComponent().getClassName());
		}
	}

	@Test
	public void guestsAreSentToLogIn() throws Exception {
		LearningActivityTest.logIn(null);
		MainActivity main = selfTab();
		// Opening the tab as a guest already starts LoginActivity, and the card entry does so
		// again.
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		click(main, R.id.myCard);
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void cardPageIsMadeFromTheUserAndShared() throws Exception {
		logIn("agent51");
		MainActivity main = selfTab();
		click(main, R.id.myCard);
		MyCardActivity card = next(main, MyCardActivity.class);
		String page = LearningActivityTest.page(card, R.id.webCard);
		// The card page must hold the user's name, phone and agency name from the server.
		assertTrue(page.contains("李娜") && page.contains("13800000051") && page.contains("示例房产"));
		click(card, R.id.btnShare);
		// The share click must go through the screen's own mController, which UMSocialService
		// records as lastShared.
		assertEquals(card.mController, UMSocialService.lastShared);
	}

	@Test
	public void aboutChecksTheVersionOpensHowToUseAndDials() throws Exception {
		logIn("agent51");
		MainActivity main = selfTab();
		click(main, R.id.relAbout);
		AboutActivity about = next(main, AboutActivity.class);
		assertEquals("V1.0", text(about, R.id.textView2));
		click(about, R.id.relIntro);
		// The installed version matches the server's, so only this toast appears.
		waitFor(() -> "当前已是最新版本 V1.0".equals(ShadowToast.getTextOfLatestToast()));
		// Setting the installed versionCode to 0 makes the server's version newer, so the offer
		// dialog appears instead.
		shadowOf(about.getPackageManager()).getInternalMutablePackageInfo(about.getPackageName()).versionCode = 0;
		click(about, R.id.relIntro);
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("发现新版本 V1.0", shadowOf(offer).getTitle().toString());
		offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The view intent is started only after the main looper runs.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Intent.ACTION_VIEW, shadowOf(about).getNextStartedActivity().getAction());
		click(about, R.id.relUse);
		next(about, HowToUseActivity.class);
		click(about, R.id.relPhone);
		Intent dial = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:000-00000000", dial.getDataString());
	}

	@Test
	public void scoreRecordsPageByPage() throws Exception {
		logIn("agent01");
		// One request for up to 1000 records gives the full list to compare each page with.
		List<JSONObject> all = JSONHelper.JSONArray(new ScoreDAO().getExplist("1", "0", "1000"));
		ScoreActivity a = Robolectric.buildActivity(ScoreActivity.class, new Intent().putExtra("score", "170")).setup().get();
		assertEquals("170", text(a, R.id.textScore));
		final ListView list = ((PullToRefreshListView) ((ViewGroup) a.findViewById(R.id.lineList)).getChildAt(0)).getRefreshableView();
		waitFor(() -> list.getAdapter().getCount() == 20);
		assertEquals(all.get(0).getString("reason"), ((JSONObject) list.getAdapter().getItem(0)).getString("reason"));
		// Selecting the last row and reporting the idle scroll state is what loads the next page:
		// 40 rows, or every record if there are fewer.
		list.setSelection(19);
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		waitFor(() -> list.getAdapter().getCount() == Math.min(40, all.size()));
		// Row 20 is the first row of the second page.
		assertEquals(all.get(20).getString("inputdate"), ((JSONObject) list.getAdapter().getItem(20)).getString("inputdate"));

		PullToRefreshListView pull = (PullToRefreshListView) list.getParent();
		offline();
		// An offline refresh shows the network toast, hides the header and keeps the rows already
		// loaded.
		pull.doPullRefreshing(true, 0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(a.getString(R.string.pull_to_refresh_network_error), ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, pull.getChildAt(0).getVisibility());
		assertEquals(Math.min(40, all.size()), list.getAdapter().getCount());
	}
}
