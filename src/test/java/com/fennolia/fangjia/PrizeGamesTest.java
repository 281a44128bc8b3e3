/*
 * Tests the prize screens for users whose draw state is fixed on the server: the paged prize list,
 * the shake draw's rules and its sequence of win, loss and no chances left, and the wheel. Tests
 * read the activities' fields and dialogs directly and use waitFor for the network-driven changes.
 * The shake test drives YaoYiYaoShakeListener.onShake by hand instead of sensor events.
 */
package com.fennolia.fangjia;

import static com.fennolia.fangjia.ScoreShopTest.list;
import static com.fennolia.fangjia.ScoreShopTest.login;
import static com.fennolia.fangjia.ScoreShopTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/** My prizes, the shake draw and the lucky wheel. */
public class PrizeGamesTest extends AppTest {

	@Test
	public void myPrizesPageByPage() throws Exception {
		login("906");
		ActivityController<MyPrizeActivity> controller = Robolectric.buildActivity(MyPrizeActivity.class);
		// Set before setup so that the very first request already uses pages of two; seeing three
		// rows therefore means more than one page was fetched.
		controller.get().pageSize = "2";
		RecyclerView prizes = list(controller.setup().get().getWindow().getDecorView(), R.id.recyclerview, 3);
		View newest = prizes.getChildAt(0);
		assertEquals("二等奖 雨伞", text(newest, R.id.tv_prize_result));
		assertEquals("兑奖码：000004", text(newest, R.id.tv_prize_code));
		assertEquals("三等奖 水杯", text(prizes.getChildAt(1), R.id.tv_prize_result));
	}

	@Test
	public void rulesListEveryPrizeLevelButNoLosingOne() throws Exception {
		YaoYiYaoActivity activity = Robolectric.buildActivity(YaoYiYaoActivity.class).setup().get();
		// The rules button is only clicked after the activity id has arrived.
		waitFor(() -> activity.activityId != null);
		activity.findViewById(R.id.btn_rule).performClick();
		View rules = activity.ruleDialog.getWindow().getDecorView();
		assertEquals("2016-05-01 至 2099-12-31", text(rules, R.id.tv_actionTime));
		// Only the two winning levels are listed, with no row for a losing draw.
		RecyclerView levels = list(rules, R.id.recycler_rule, 2);
		assertEquals("一等奖", text(levels.getChildAt(0), R.id.tv_prize_level));
		assertEquals("二等奖", text(levels.getChildAt(1), R.id.tv_prize_level));
	}

	@Test
	public void shakesDrawUntilTheDaysDrawsAreUsedUp() throws Exception {
		// Every media source reports a 100 ms length, since ShadowMediaPlayer needs media info for
		// a source before it can be prepared.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
		login("904");
		YaoYiYaoActivity activity = Robolectric.buildActivity(YaoYiYaoActivity.class).setup().get();
		// The user starts with two draws today.
		waitFor(() -> text(activity.getWindow().getDecorView(), R.id.tv_text).equals("摇一摇赢好礼\n今天还有2次机会"));
		YaoYiYaoShakeListener shake = new YaoYiYaoShakeListener(activity);

		shake.onShake();
		waitFor(() -> activity.successDialog != null && activity.successDialog.isShowing());
		// The trailing digits of the prize code are stripped, so only the text before the code is
		// compared.
		assertEquals("恭喜您获得一等奖 加湿器\n兑奖码：", activity.numberText.getText().toString().replaceAll("\\d+$", ""));
		activity.successDialog.findViewById(R.id.tv_successAgain).performClick();

		// The second draw loses and leaves no chances for the day.
		shake.onShake();
		waitFor(() -> activity.failDialog != null && activity.failDialog.isShowing());
		assertEquals("今天还有0次机会", activity.failNumberText.getText().toString());
		activity.failDialog.findViewById(R.id.tv_fail_again).performClick();

		// With no draws left, a shake shows the number dialog, whose win-list link opens
		// MyPrizeActivity.
		shake.onShake();
		waitFor(() -> activity.numberDialog != null && activity.numberDialog.isShowing());
		activity.numberDialog.findViewById(R.id.tv_winList).performClick();
		assertEquals(MyPrizeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void wheelStopsOnTheSectorTheServerPicks() throws Exception {
		login("905");
		ZhuanPanActivity activity = Robolectric.buildActivity(ZhuanPanActivity.class).setup().get();
		waitFor(() -> activity.settings.size() == 6);
		assertEquals(3, activity.adapter.getItemCount());

		// Two quick clicks; the last assertion requires that this produces exactly one Draw
		// request for user 905.
		activity.findViewById(R.id.id_start_btn).performClick();
		activity.findViewById(R.id.id_start_btn).performClick();
		waitFor(() -> activity.luckyPan.isRotating());
		// The server's pick is sector 2, fixed before the wheel starts to slow.
		assertEquals(2, activity.selectedIndex);
		waitFor(() -> activity.luckyPan.isDecelerating());
		// Called directly once the wheel is slowing, instead of waiting for the animation to end.
		activity.onSpinFinished();
		waitFor(() -> activity.successDialog != null && activity.successDialog.isShowing());
		assertTrue(activity.successNumberText.getText().toString().startsWith("恭喜您获得二等奖 雨伞"));
		assertEquals("a double tap draws once", 1, requests("/Game/Draw \\{(?=[^\\n]*userid=905)"));
	}
}
