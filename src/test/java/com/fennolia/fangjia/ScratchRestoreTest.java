package com.fennolia.fangjia;

import android.content.Intent;
import android.os.Looper;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import static org.robolectric.Shadows.shadowOf;

public class ScratchRestoreTest extends AppTest {
	@Test
	public void recreate() throws Exception {
		ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class, new Intent()).setup();
		shadowOf(Looper.getMainLooper()).idle();
		c.get().findViewById(R.id.linear_money).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		c.recreate();
		shadowOf(Looper.getMainLooper()).idle();
		HomeActivity a = c.get();
		System.out.println("RESTORED home visible=" + a.getFragmentManager().findFragmentByTag("home").isVisible()
			+ " money hidden=" + a.getFragmentManager().findFragmentByTag("money").isHidden());
		a.findViewById(R.id.linear_college).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("RESTORED college visible=" + a.getFragmentManager().findFragmentByTag("college").isVisible());
	}
}
