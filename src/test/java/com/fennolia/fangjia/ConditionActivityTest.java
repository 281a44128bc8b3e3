/*
 * Opens the condition picker with a title and a JSON array of two entries, taps a row and reads
 * the returned data extra. The list's length and row positions depend on the title.
 */
package com.fennolia.fangjia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ConditionActivityTest extends AppTest {

	private ConditionActivity open(String title) {
		Intent intent = new Intent().putExtra("title", title).putExtra("data", "[\"浦东\",\"徐汇\"]");
		return Robolectric.buildActivity(ConditionActivity.class, intent).setup().get();
	}

	@Test
	public void pickingAnEntryReturnsIt() {
		ConditionActivity activity = open("区域");
		ListView list = (ListView) activity.findViewById(R.id.list);
		assertEquals("区域", ((TextView) activity.findViewById(R.id.textTitle)).getText().toString());
		// Three rows for two entries: one extra row comes first, so position 1 is the first entry.
		assertEquals(3, list.getAdapter().getCount());
		shadowOf(list).performItemClick(1);
		assertEquals("浦东", shadowOf(activity).getResultIntent().getStringExtra("data"));
	}

	@Test
	public void orderListHasNoAnyEntry() {
		ConditionActivity activity = open("排序");
		ListView list = (ListView) activity.findViewById(R.id.list);
		// With the title 排序 there is no extra row, so position 0 already returns the first entry.
		assertEquals(2, list.getAdapter().getCount());
		shadowOf(list).performItemClick(0);
		assertEquals("浦东", shadowOf(activity).getResultIntent().getStringExtra("data"));
	}
}
