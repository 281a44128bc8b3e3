/*
 * Drives the article, course and project detail activities against the test server as user 1 or as
 * a guest. Each test first resets the server's like and favourite state through the DAOs, so the
 * icons expected at open are known. Every click is then checked both on screen and through a fresh
 * DAO query. logIn, page, shown and click serve the same purposes as the FragListsTest helpers,
 * since this class extends AppTest directly.
 */
package com.fennolia.fangjia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.ImageView;
import android.webkit.WebView;

import com.fennolia.fangjia.dao.ClassDetailDAO;
import com.fennolia.fangjia.dao.LearningDAO;
import com.fennolia.fangjia.entity.User;
import com.umeng.socialize.controller.UMSocialService;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** The article and course pages: page from the server, like, favourite, share; guests are sent to log in. */
public class LearningActivityTest extends AppTest {

	static void logIn(String id) {
		User user = null;
		if (id != null) {
			user = new User();
			user.setId(id);
		}
		((App) RuntimeEnvironment.getApplication()).setUser(user);
	}

	/** The page a WebView of the activity was told to load, fetched from the server. */
	static String page(Activity activity, int webView) throws Exception {
		try (InputStream in = new URL(shadowOf((WebView) activity.findViewById(webView)).getLastLoadedUrl()).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	static int shown(Activity activity, int imageView) {
		// Reads the resource id the shown drawable was made from, so the ImageView must already
		// hold a drawable.
		return shadowOf(((ImageView) activity.findViewById(imageView)).getDrawable()).getCreatedFromResId();
	}

	static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	@Test
	public void articleFromServerLikeFavouriteShare() throws Exception {
		logIn("1");
		final LearningDAO dao = new LearningDAO();
		// heartTask likes article 3 for user 1 so the page opens with the liked icon; a favourite
		// left from an earlier run is removed by the itemid getDetailOpr reports, where 0 means
		// none.
		dao.heartTask("1", "3");
		String favourite = new JSONObject(dao.getDetailOpr("1", "3")).getString("itemid");
		if (!favourite.equals("0")) {
			dao.delFavorite("1", favourite);
		}
		final LearningActivity a = Robolectric.buildActivity(LearningActivity.class,
				new Intent().putExtra("id", "3").putExtra("title", "公积金贷款额度怎么算")).setup().get();
		assertTrue(page(a, R.id.learnDetial).contains("缴存基数"));
		waitFor(() -> shown(a, R.id.imgPrise) == R.drawable.p_prise1);
		// Clicking like on a liked article undoes it: the icon goes back and the server again
		// reports canheart true.
		click(a, R.id.btnPrise);
		waitFor(() -> shown(a, R.id.imgPrise) == R.drawable.p_prise);
		assertTrue(new JSONObject(dao.getDetailOpr("1", "3")).getBoolean("canheart"));
		click(a, R.id.btnPrise);
		waitFor(() -> shown(a, R.id.imgPrise) == R.drawable.p_prise1);
		click(a, R.id.btnCollection);
		waitFor(() -> shown(a, R.id.imgCollection) == R.drawable.p_col1);
		// After collecting, canfavorite is false; after uncollecting, itemid is 0 again.
		assertEquals(false, new JSONObject(dao.getDetailOpr("1", "3")).getBoolean("canfavorite"));
		click(a, R.id.btnCollection);
		waitFor(() -> shown(a, R.id.imgCollection) == R.drawable.p_col);
		assertEquals("0", new JSONObject(dao.getDetailOpr("1", "3")).getString("itemid"));
		click(a, R.id.btnShare);
		// The share button hands the activity's mController to the share library, which records it
		// in lastShared.
		assertSame(a.mController, UMSocialService.lastShared);
		click(a, R.id.imageBack);
		// The back image leaves needReload true in the result intent.
		assertTrue(shadowOf(a).getResultIntent().getBooleanExtra("needReload", false));
	}

	@Test
	public void courseFromServerFavouriteAndUndo() throws Exception {
		logIn("1");
		final ClassDetailDAO dao = new ClassDetailDAO();
		// Favouriting course 2 first makes the button open with the un-favourite label.
		dao.agentFavoriteCourse("1", "2", "2");
		ClassDetailActivity a = Robolectric.buildActivity(ClassDetailActivity.class,
				new Intent().putExtra("id", "2").putExtra("teacherid", "2")).setup().get();
		assertTrue(page(a, R.id.webViewClassDetail).contains("商业地产投资分析"));
		WebView web = (WebView) a.findViewById(R.id.webViewClassDetail);
		// Reports the page as fully loaded through the chrome client, since Robolectric loads
		// nothing; the button's labels are checked only after this.
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
		final Button submit = (Button) a.findViewById(R.id.submit);
		waitFor(() -> submit.getText().toString().equals("取消收藏"));
		submit.performClick();
		waitFor(() -> submit.getText().toString().equals("收藏"));
		// canFavorite returns 0 when the course is not a favourite and another value once it is.
		assertEquals("0", dao.canFavorite("1", "2"));
		submit.performClick();
		waitFor(() -> submit.getText().toString().equals("取消收藏"));
		assertNotEquals("0", dao.canFavorite("1", "2"));
	}

	@Test
	public void aCourseTappedOfflineBeforeItsFavouriteStateIsKnownIsLeftAsItIs() throws Exception {
		logIn("1");
		// Offline before the favourite state could load, a tap must keep the label and show the
		// network error toast.
		offline();
		ClassDetailActivity a = Robolectric.buildActivity(ClassDetailActivity.class, new Intent().putExtra("id", "2")).setup().get();
		WebView web = (WebView) a.findViewById(R.id.webViewClassDetail);
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
		String label = AccountTest.text(a, R.id.submit);
		click(a, R.id.submit);
		assertEquals(label, AccountTest.text(a, R.id.submit));
		assertEquals(a.getString(R.string.pull_to_refresh_network_error), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void guestIsSentToLogIn() throws Exception {
		logIn(null);
		// For a guest, each screen's favourite button starts LoginActivity.
		Activity[] screens = {
				Robolectric.buildActivity(ProjectDetialActivity.class, new Intent().putExtra("id", "1")).setup().get(),
				Robolectric.buildActivity(LearningActivity.class, new Intent().putExtra("id", "1")).setup().get(),
				Robolectric.buildActivity(ClassDetailActivity.class, new Intent().putExtra("id", "1")).setup().get() };
		int[] favourite = { R.id.btnCollection, R.id.btnCollection, R.id.submit };
		for (int i = 0; i < screens.length; i++) {
			click(screens[i], favourite[i]);
			Intent next = shadowOf(screens[i]).getNextStartedActivity();
			assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		}
		// at once, while the page's like and favourite state may still be on its way
		click(screens[1], R.id.btnPrise);
		// Like on a guest's article shows the log-in toast rather than starting a screen.
		waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
	}
}
