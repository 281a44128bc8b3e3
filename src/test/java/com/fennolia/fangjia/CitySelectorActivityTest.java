package com.fennolia.fangjia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

/** City selector: the cities from the server; a pick returns code 2 with "cityName". */
public class CitySelectorActivityTest extends FragListsTest {

	@Test
	public void pickReturnsTheCity() throws Exception {
		CitySelectorActivity a = Robolectric.buildActivity(CitySelectorActivity.class).setup().get();
		final RecyclerView list = (RecyclerView) a.findViewById(R.id.recycler_city);
		waitFor(() -> list.getAdapter().getItemCount() > 0 && list.getChildCount() > 0);
		View beijing = null;
		for (int i = 0; i < list.getChildCount(); i++) {
			if (((TextView) list.getChildAt(i).findViewById(R.id.name)).getText().toString().equals("北京")) {
				beijing = list.getChildAt(i);
			}
		}
		beijing.performClick();
		assertEquals(2, shadowOf(a).getResultCode());
		assertEquals("北京", shadowOf(a).getResultIntent().getStringExtra("cityName"));
	}
}
