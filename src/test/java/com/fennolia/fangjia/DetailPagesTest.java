/*
 * Drives the news, crowdfunding and financing detail activities against the test server. open()
 * builds each activity with the id, title and picture extras. The helpers then click the collect,
 * like, share and comment controls and wait for the icons, counters and toasts that the server's
 * replies produce. Each test first sets the App user, because the controls behave differently for
 * a guest. The news test posts its one comment straight to the server before opening the page, so
 * the count it waits for comes from the server.
 */
package com.fennolia.fangjia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.fennolia.fangjia.util.HttpUtil;
import com.umeng.socialize.ShareAction;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.List;

/** News, crowdfunding and financing detail pages: the page, like, collect, comments, share, recommend; guests log in. */
public class DetailPagesTest extends FragListsTest {

	/**
	 * Runs the activity through create, start and resume with the extras the detail pages read;
	 * the id picks the server record, so changing it changes every expected text.
	 */
	private static <T extends Activity> T open(Class<T> screen, String id) {
		Intent intent = new Intent().putExtra("id", id).putExtra("title", "标题").putExtra("url", "http://127.0.0.1/pic.png");
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Collects, un-collects and likes, and checks each icon follows the server's reply. */
	private static void collectAndLike(final Activity a) throws Exception {
		// Expects both icons unmarked at the start, then toggles collect on and off and likes
		// once, each wait lasting until the server's reply redraws the icon.
		waitFor(() -> shown(a, R.id.imgCollection) == R.drawable.p_col && shown(a, R.id.imgPrise) == R.drawable.p_prise);
		click(a, R.id.btnCollection);
		waitFor(() -> shown(a, R.id.imgCollection) == R.drawable.p_col1);
		click(a, R.id.btnCollection);
		waitFor(() -> shown(a, R.id.imgCollection) == R.drawable.p_col);
		click(a, R.id.btnPrise);
		waitFor(() -> shown(a, R.id.imgPrise) == R.drawable.p_prise1);
	}

	private static void share(Activity a) throws Exception {
		// Cleared first so the assertion below proves this click recorded a share, not an earlier
		// test.
		ShareAction.lastShared = null;
		click(a, R.id.imgbtn_msg);
		assertNotNull(ShareAction.lastShared);
		waitFor(() -> "分享成功".equals(toast()));
	}

	/** Opens the comment box, sends the text and waits for the comments count. */
	private static void comment(final Activity a, String text, final String count) throws Exception {
		click(a, R.id.btnEdit);
		// Tapping the edit button swaps the bottom bar for the reply box; sending swaps them back,
		// which is checked only after the count has updated.
		assertEquals(View.VISIBLE, a.findViewById(R.id.resendmessage).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.bar_bottom).getVisibility());
		((EditText) a.findViewById(R.id.editContent)).setText(text);
		click(a, R.id.sendMessage);
		// The count text changes once the server has the comment, so this wait also orders the
		// page check callers make next.
		waitFor(() -> count.equals(text(a, R.id.textComments)));
		assertEquals(View.VISIBLE, a.findViewById(R.id.bar_bottom).getVisibility());
	}

	@Test
	public void newsPageLikeCollectCommentsShare() throws Exception {
		// A comment by another user, 964, posted directly so article 1 already has one comment
		// when user 965 opens it.
		List<NameValuePair> comment = Arrays.<NameValuePair>asList(new BasicNameValuePair("uid", "964"),
				new BasicNameValuePair("type", "article"), new BasicNameValuePair("itemid", "1"),
				new BasicNameValuePair("content", "准备清单很实用"));
		HttpUtil.Post("Comment", "Add", comment);
		logIn("965");
		final InformationDetailActivity a = open(InformationDetailActivity.class, "1");
		String page = page(a, R.id.proDetial);
		assertTrue(page.contains("带看前的五项准备") && page.contains("准备清单很实用"));
		waitFor(() -> "评论(1)".equals(text(a, R.id.textComments)));
		collectAndLike(a);
		share(a);
		// The result must carry needReload set to true; getBooleanExtra's false default makes a
		// missing extra fail the check.
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(shadowOf(a).getResultIntent().getBooleanExtra("needReload", false));
	}

	@Test
	public void crowdfundingPageCommentsRecommend() throws Exception {
		logIn("965");
		final CrowdFundingDetialActivity a = open(CrowdFundingDetialActivity.class, "101");
		assertTrue(page(a, R.id.proDetial).contains("众筹"));
		waitFor(() -> "评论(0)".equals(text(a, R.id.textComments)));
		// Record 101 starts with no comments, so one comment takes the count from 0 to 1 and its
		// text then shows in the page.
		comment(a, "起投金额是多少？", "评论(1)");
		assertTrue(page(a, R.id.proDetial).contains("起投金额是多少？"));
		collectAndLike(a);
		share(a);
		click(a, R.id.btnRecommend);
		// Recommend starts MyContract and passes the record id as projectId.
		Intent pick = shadowOf(a).getNextStartedActivity();
		assertEquals(MyContract.class.getName(), pick.getComponent().getClassName());
		assertEquals("101", pick.getStringExtra("projectId"));
	}

	@Test
	public void financingPageCommentBoxAndCollect() throws Exception {
		logIn("965");
		final MoneyManageDetialActivity a = open(MoneyManageDetialActivity.class, "104");
		assertTrue(page(a, R.id.proDetial).contains("理财"));
		waitFor(() -> "评论(0)".equals(text(a, R.id.textComments)));
		comment(a, "风险大吗？", "评论(1)");
		collectAndLike(a);
	}

	@Test
	public void guestIsSentToLogIn() throws Exception {
		// A null id clears the App user, making this a guest.
		logIn(null);
		final MoneyManageDetialActivity a = open(MoneyManageDetialActivity.class, "105");
		waitFor(() -> shown(a, R.id.imgCollection) == R.drawable.p_col);
		// For a guest, collecting starts LoginActivity.
		click(a, R.id.btnCollection);
		assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}
}
