/*
 * Picks a city the way the home tab asks for one: the home activity starts the selector for a
 * result. The test builds the selector from that very intent and taps the row reading 北京. It then
 * hands the result back to the home activity by hand and reads the left button.
 */
package com.fennolia.fangjia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

/** City selector, opened from the home tab: the cities from the server; a pick goes back to the home tab. */
public class CitySelectorActivityTest extends FragListsTest {

	@Test
	public void pickGoesBackToTheHomeTab() throws Exception {
		logIn("1");
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		click(home, R.id.relative_left);
		// Reusing the intent the home tab started for a result keeps its extras and lets
		// receiveResult match the request.
		Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
		CitySelectorActivity a = Robolectric.buildActivity(CitySelectorActivity.class, pick).setup().get();
		final RecyclerView list = (RecyclerView) a.findViewById(R.id.recycler_city);
		waitFor(() -> list.getChildCount() > 0);
		View beijing = null;
		// Only rows currently laid out are searched; if 北京 is not among them, beijing stays null
		// and the click throws.
		for (int i = 0; i < list.getChildCount(); i++) {
			if (((TextView) list.getChildAt(i).findViewById(R.id.name)).getText().toString().equals("北京")) {
				beijing = list.getChildAt(i);
			}
		}
		beijing.performClick();
		assertEquals(2, shadowOf(a).getResultCode());
		// Robolectric does not deliver the result itself, so the result code and intent are passed
		// back explicitly.
		shadowOf(home).receiveResult(pick, 2, shadowOf(a).getResultIntent());
		assertEquals("北京", text(home, R.id.btn_left));
	}
}
