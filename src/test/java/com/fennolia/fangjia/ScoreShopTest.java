/*
 * Tests the score shop end to end against the server that Config.webUrl points at. login only puts
 * a User with the given id on the App, and the screens are then built with Robolectric, clicked
 * and read through their TextViews. Exchanging a good opens ShopDetailActivity for a result, and
 * its confirmation dialog finishes it with code 3. Handing that result back to the shop must lower
 * the shown score by the good's price. Web pages are checked twice: the URL each WebView recorded,
 * and the HTML fetched directly with get.
 */
package com.fennolia.fangjia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fennolia.fangjia.entity.User;
import com.fennolia.fangjia.global.Config;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** The score shop: goods and score, exchange, exchange records, and its web pages. */
public class ScoreShopTest extends AppTest {

	/**
	 * No log-in screen runs: only the id is set, and every other User field stays at its default.
	 */
	static void login(String id) {
		User user = new User();
		user.setId(id);
		((App) RuntimeEnvironment.getApplication()).setUser(user);
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/**
	 * Reads the whole body and decodes it as UTF-8 so the Chinese text can be matched;
	 * try-with-resources closes the stream even when reading throws.
	 */
	static String get(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/**
	 * Both counts must reach count, because the adapter can hold rows before the RecyclerView has
	 * child views for them, and callers read the children; all rows must therefore fit on screen.
	 */
	static RecyclerView list(View root, int id, int count) throws Exception {
		RecyclerView list = root.findViewById(id);
		waitFor(() -> list.getAdapter().getItemCount() == count && list.getChildCount() == count);
		return list;
	}

	/**
	 * Skips the shop list and gives the extras a row would pass; score is the user's points and
	 * expnum the price, so detail("10", "800") is refused on the device.
	 */
	private static ShopDetailActivity detail(String score, String expnum) {
		Intent intent = new Intent().putExtra("score", score).putExtra("goodid", "2").putExtra("name", "蓝牙音箱")
				.putExtra("expnum", expnum);
		return Robolectric.buildActivity(ShopDetailActivity.class, intent).setup().get();
	}

	@Test
	public void exchangeTakesThePointsAndReturnsToTheShop() throws Exception {
		login("901");
		ActivityController<ShopActivity> controller = Robolectric.buildActivity(ShopActivity.class);
		// Set before setup() so the first request already uses pages of 2; the 3 goods expected
		// below then take two requests.
		controller.get().pageSize = "2";
		ShopActivity shop = controller.setup().get();
		RecyclerView goods = list(shop.getWindow().getDecorView(), R.id.shop_recycler, 3);
		// The label holds only its five-character prefix 我的积分： until the score arrives, so
		// substring(5) leaves the number.
		waitFor(() -> !text(shop.getWindow().getDecorView(), R.id.tv_score).equals("我的积分："));
		int score = Integer.parseInt(text(shop.getWindow().getDecorView(), R.id.tv_score).substring(5));

		goods.findViewHolderForAdapterPosition(0).itemView.performClick();
		// The row is opened for a result, which is how the shop learns that an exchange happened.
		ShadowActivity.IntentForResult started = shadowOf(shop).getNextStartedActivityForResult();
		assertEquals("保温杯", started.intent.getStringExtra("name"));
		// Robolectric does not launch the started activity, so it is built from the very intent
		// the shop sent.
		ShopDetailActivity detail = Robolectric.buildActivity(ShopDetailActivity.class, started.intent).setup().get();
		assertEquals("价值89元", text(detail.getWindow().getDecorView(), R.id.tv_price));
		detail.findViewById(R.id.exchange).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(detail::isFinishing);
		// 3 is the result code for a successful exchange, the one the shop is given back below.
		assertEquals(3, shadowOf(detail).getResultCode());

		// The result is delivered by hand; the shop then reloads the score, 200 lower because 保温杯
		// costs 200 points, as its commodity page states.
		shadowOf(shop).receiveResult(started.intent, 3, null);
		waitFor(() -> text(shop.getWindow().getDecorView(), R.id.tv_score).equals("我的积分：" + (score - 200)));
		// A fresh records screen must list exactly one exchange for user 901, the one just made.
		ExchangeListActivity records = Robolectric.buildActivity(ExchangeListActivity.class).setup().get();
		assertEquals("保温杯", text(list(records.getWindow().getDecorView(), R.id.recycler_exchange, 1).getChildAt(0), R.id.tv_exchange_name));
	}

	@Test
	public void tooFewPointsAreRefused() throws Exception {
		login("902");
		ShopDetailActivity detail = detail("10", "800");
		detail.findViewById(R.id.exchange).performClick();
		// A refusal on the device shows this toast and opens no confirmation dialog.
		assertEquals("积分不足,无法兑换!", ShadowToast.getTextOfLatestToast());
		assertEquals(null, ShadowDialog.getLatestDialog());

		// a score shown earlier than the server's: the server refuses
		detail = detail("1000", "800");
		detail.findViewById(R.id.exchange).performClick();
		// The earlier toast is cleared so the wait below can be met only by the server's refusal.
		ShadowToast.reset();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> "积分不足,无法兑换!".equals(ShadowToast.getTextOfLatestToast()));
		// After the server refuses, the screen stays open and the server still reports 10 points,
		// so nothing was taken.
		assertFalse(detail.isFinishing());
		assertTrue(get(Config.webUrl + "MyInfo/MyPoints?userid=902").contains("我的积分：10<"));
	}

	@Test
	public void exchangeRecordsPageByPage() throws Exception {
		login("903");
		ActivityController<ExchangeListActivity> controller = Robolectric.buildActivity(ExchangeListActivity.class);
		controller.get().pageSize = "2";
		// With pages of 2, three records need two requests; child 0 is the newest, so records are
		// listed newest first.
		RecyclerView records = list(controller.setup().get().getWindow().getDecorView(), R.id.recycler_exchange, 3);
		View newest = records.getChildAt(0);
		assertEquals("电影票", text(newest, R.id.tv_exchange_name));
		assertEquals("-100积分", text(newest, R.id.tv_exchange_score));
		assertEquals("2016-06-03 10:00", text(newest, R.id.tv_exchange_date));
	}

	@Test
	public void webShopAndGoodsPage() throws Exception {
		login("902");
		ScoreShopActivity shop = Robolectric.buildActivity(ScoreShopActivity.class).setup().get();
		// The shadow WebView only records the URL it was asked to load, so the page is fetched
		// separately to check its content.
		String url = shadowOf((android.webkit.WebView) shop.findViewById(R.id.webView)).getLastLoadedUrl();
		assertEquals(Config.webUrl + "MyInfo/MyPoints?userid=902", url);
		String page = get(url);
		assertTrue(page.contains("我的积分：10<") && page.contains("<a href=\"/Shop/Commodity?id=1\">保温杯</a>"));

		// The url extra is product followed by Config.webUrl without its first four characters;
		// CommodityActivity must give those four characters back, because the expected load is
		// Config.webUrl plus the path.
		Intent intent = new Intent().putExtra("url", "product" + Config.webUrl.substring(4) + "Shop/Commodity?id=1");
		CommodityActivity goods = Robolectric.buildActivity(CommodityActivity.class, intent).setup().get();
		String goodsUrl = shadowOf((android.webkit.WebView) goods.findViewById(R.id.webView)).getLastLoadedUrl();
		assertEquals(Config.webUrl + "Shop/Commodity?id=1", goodsUrl);
		assertTrue(get(goodsUrl).contains("<h2>保温杯</h2><p>200积分 价值89元</p>"));
	}
}
