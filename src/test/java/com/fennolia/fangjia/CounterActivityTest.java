/*
 * Runs the mortgage calculator's three tabs (housing fund, commercial, combined) as a user would.
 * It enters an amount, picks the term, the rate table and the multiplier from the picker dialogs,
 * then checks the result screen against figures worked out independently. pick retries until the
 * server's rate tables fill the picker, and calculateAndCheck builds CounterResultActivity from
 * the intent the calculate button started.
 */
package com.fennolia.fangjia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/** The mortgage calculator as the user runs it: amount, term and rate picked, result screen read. */
public class CounterActivityTest extends AppTest {

	/**
	 * Kept so unopenedTabsOpenAfterRecreation can recreate the same activity.
	 */
	private ActivityController<CounterActivity> controller;
	private CounterActivity activity;

	@Before
	public void open() {
		controller = Robolectric.buildActivity(CounterActivity.class).setup();
		activity = controller.get();
	}

	/** Opens the tab and returns its fragment's view. */
	private View tab(int tabId, String tag) throws Exception {
		activity.findViewById(tabId).performClick();
		// The fragment is added asynchronously after the tab click, so both the fragment and its
		// view must exist before it is returned.
		waitFor(() -> activity.getFragmentManager().findFragmentByTag(tag) != null
				&& activity.getFragmentManager().findFragmentByTag(tag).getView() != null);
		Fragment fragment = activity.getFragmentManager().findFragmentByTag(tag);
		return fragment.getView();
	}

	/** The entries the row's picker shows (the picker is closed again). */
	private static List<String> entries(View row) {
		// The tap opens a picker; if no dialog is showing afterwards, an empty list is returned.
		row.performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		List<String> entries = new ArrayList<>();
		if (dialog != null && dialog.isShowing()) {
			ListView list = dialog.findViewById(R.id.lv_select);
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				entries.add((String) list.getAdapter().getItem(i));
			}
			dialog.dismiss();
		}
		return entries;
	}

	/** Taps the row and picks the entry, trying again until the rates have come from the server. */
	private static void pick(View root, int rowId, String entry) throws Exception {
		View row = root.findViewById(rowId);
		waitFor(() -> {
			// Until the rates arrive the entry is missing and i is -1, so the round ends with the
			// picker closed. Once present, the picker is opened again and the row at position i is
			// tapped.
			int i = entries(row).indexOf(entry);
			if (i >= 0) {
				row.performClick();
				ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.lv_select);
				list.performItemClick(null, i, i);
			}
			return i >= 0;
		});
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static String yuan(double value) {
		// Rounds half-up to two places, then prints the double, so trailing zeros drop: 1234.50
		// becomes "1234.5元".
		return new BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue() + "元";
	}

	/**
	 * Taps calculate and checks CounterResultActivity for loans of {yuan, yearly percent} over n
	 * months, worked out by hand: equal instalments M = P·r(1+r)^n/((1+r)^n−1) with r the monthly
	 * rate; equal principal first month P/n + P·r, falling by P·r/n, interest P·r·(n+1)/2.
	 */
	private void calculateAndCheck(View root, int n, double[]... loans) {
		double principal = 0, monthly = 0, first = 0, decrease = 0, interest = 0;
		for (double[] loan : loans) {
			// r is the monthly rate. Example: 1,000,000 at 2.75% over 60 months gives P·r =
			// 2291.67, first month 16666.67 + 2291.67 = 18958.33, and a monthly drop of 38.19.
			double p = loan[0], r = loan[1] / 100 / 12, q = Math.pow(1 + r, n);
			principal += p;
			monthly += p * r * q / (q - 1);
			first += p / n + p * r;
			decrease += p * r / n;
			interest += p * r * (n + 1) / 2;
		}
		root.findViewById(R.id.button_commit).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(CounterResultActivity.class.getName(), next.getComponent().getClassName());
		CounterResultActivity result = Robolectric.buildActivity(CounterResultActivity.class, next).setup().get();
		View screen = result.getWindow().getDecorView();

		// The principal prints as a raw double, e.g. "1000000.0元", and the term as "60.0月".
		String[] instalments = { yuan(monthly * n - principal), yuan(monthly), principal + "元", n + ".0月",
				yuan(monthly), yuan(monthly * n - principal), yuan(monthly * n) };
		String[] equalPrincipal = { yuan(first), yuan(decrease), principal + "元", n + ".0月",
				"首月" + yuan(first) + ",月减" + yuan(decrease), yuan(interest), yuan(principal + interest) };
		int[] ids = { R.id.tv11, R.id.tv12, R.id.tv_tab1, R.id.tv_tab2, R.id.tv_tab3, R.id.tv_tab4, R.id.tv_tab5 };
		// 0 checks the screen as opened; then tv_bx switches to equal principal and tv_bj back to
		// instalments, so both the switch and the return are checked.
		for (int tab : new int[] { 0, R.id.tv_bx, R.id.tv_bj }) {
			if (tab != 0) {
				result.findViewById(tab).performClick();
			}
			String[] expected = tab == R.id.tv_bx ? equalPrincipal : instalments;
			for (int i = 0; i < ids.length; i++) {
				assertEquals(expected[i], text(screen, ids[i]));
			}
		}
	}

	private static void assertNoRepeats(List<String> entries) {
		assertFalse(entries.isEmpty());
		// A duplicate entry makes the set smaller than the list.
		assertEquals(entries.size(), new HashSet<>(entries).size());
	}

	@Test
	public void housingFundLoanOfFiveYearsGetsTheUpToFiveYearsRate() throws Exception {
		// The housing-fund tab is present from the start, so no tab click is needed.
		View root = activity.getFragmentManager().findFragmentByTag("gongjijin").getView();
		((EditText) root.findViewById(R.id.ed_price)).setText("100");
		pick(root, R.id.linear_year, "5年");
		pick(root, R.id.linear_rate, "2015-10-24基准利率");
		assertEquals("公积金贷款利率2.75%", text(root, R.id.tv_gjjrate));
		// The amount field is in units of ten thousand: 100 entered is checked as 1,000,000 yuan.
		calculateAndCheck(root, 60, new double[] { 1000000, 2.75 });
		assertNoRepeats(entries(root.findViewById(R.id.linear_rate)));
	}

	@Test
	public void commercialLoanWithARaisedRate() throws Exception {
		View root = tab(R.id.tv_shangye, "shangye");
		((EditText) root.findViewById(R.id.ed_price)).setText("80");
		pick(root, R.id.linear_year, "10年");
		pick(root, R.id.linear_rate, "2015-10-24基准利率");
		assertEquals("商业贷款利率4.90%", text(root, R.id.tv_gjjrate));
		// The multiplier 1.1 raises 4.90% to 5.39%, and the picker's rate label must follow.
		pick(root, R.id.linearLayout_rate, "1.1");
		assertEquals("商业贷款利率5.39%", text(root, R.id.tv_gjjrate));
		calculateAndCheck(root, 120, new double[] { 800000, 5.39 });
		assertNoRepeats(entries(root.findViewById(R.id.linear_rate)));
	}

	@Test
	public void combinedLoanAddsBothParts() throws Exception {
		View root = tab(R.id.tv_zuhe, "zuhe");
		((EditText) root.findViewById(R.id.ed_pricegjj)).setText("40");
		((EditText) root.findViewById(R.id.ed_price)).setText("60");
		pick(root, R.id.linear_year, "20年");
		pick(root, R.id.linear_rate, "2015-06-28基准利率");
		assertEquals("公积金贷款利率3.5%", text(root, R.id.tv_gjjrate1));
		assertEquals("商业贷款利率5.40%", text(root, R.id.tv_gjjrate));
		// Each part is computed at its own rate, and all totals add the two parts.
		calculateAndCheck(root, 240, new double[] { 400000, 3.5 }, new double[] { 600000, 5.4 });
	}

	@Test
	public void emptyAmountIsRefused() {
		activity.findViewById(R.id.button_commit).performClick();
		assertEquals("请输入贷款金额", ShadowToast.getTextOfLatestToast());
		// The toast is the only reaction; no result screen is started.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void unopenedTabsOpenAfterRecreation() throws Exception {
		// recreate returns a new activity, and the field is reassigned so tab() works on it.
		activity = controller.recreate().get();
		assertNotNull(tab(R.id.tv_zuhe, "zuhe").findViewById(R.id.ed_pricegjj));
	}
}
