/*
 * Drives the tax calculator as a user would. Submitting without an area shows a toast and starts
 * nothing. With 100 m² at 20000 it starts TaxesResultActivity, which is built from that intent and
 * whose fields are read as yuan amounts.
 */
package com.fennolia.fangjia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The tax calculator as the user runs it: area and unit price typed, result screen read. */
public class TaxesActivityTest extends AppTest {

	private static String text(TaxesResultActivity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void taxesOfAHundredSquareMetres() {
		TaxesActivity activity = Robolectric.buildActivity(TaxesActivity.class).setup().get();
		activity.findViewById(R.id.btn_submit).performClick();
		assertEquals("面积必填", ShadowToast.getTextOfLatestToast());
		// A missing area is refused before any result screen starts.
		assertNull(shadowOf(activity).getNextStartedActivity());

		((EditText) activity.findViewById(R.id.tv_area)).setText("100");
		((EditText) activity.findViewById(R.id.tv_price)).setText("20000");
		activity.findViewById(R.id.btn_submit).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		TaxesResultActivity result = Robolectric.buildActivity(TaxesResultActivity.class, next).setup().get();
		// 100 m² at 20000 yuan: price 2,000,000; deed tax 3% 60,000; stamp duty 0.05% 1,000;
		// notary fee 0.3% 6,000; title fee 500 (up to 120 m²); total 67,500.
		assertEquals("2000000 元", text(result, R.id.tv11));
		// tv11 repeats the price here, and tv12 repeats the total of tv_tab6.
		assertEquals("2000000 元", text(result, R.id.tv_tab1));
		assertEquals("60000 元", text(result, R.id.tv_tab2));
		assertEquals("1000 元", text(result, R.id.tv_tab3));
		assertEquals("6000 元", text(result, R.id.tv_tab4));
		assertEquals("500 元", text(result, R.id.tv_tab5));
		assertEquals("67500 元", text(result, R.id.tv_tab6));
		assertEquals("67500 元", text(result, R.id.tv12));
	}
}
