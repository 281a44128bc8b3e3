package com.fennolia.fangjia;

import android.view.View;
import org.junit.Test;
import org.robolectric.Robolectric;

public class TabbScratchTest extends AppTest {
	@Test
	public void show() throws Exception {
		LearningActivityTest.logIn("1");
		org.robolectric.android.controller.ActivityController<MyContract> c = Robolectric.buildActivity(MyContract.class);
		MyContract a = c.create().get();
		for (int id : new int[] { R.id.tab1, R.id.tab2, R.id.tab3, R.id.tab4 }) {
			View v = a.findViewById(id);
			System.out.println("VIS0 " + a.getResources().getResourceEntryName(id) + " " + v.getVisibility());
		}
		c.start().resume().visible();
		for (int id : new int[] { R.id.tab1, R.id.tab2, R.id.tab3, R.id.tab4, R.id.letter1, R.id.list1, R.id.lineList2 }) {
			View v = a.findViewById(id);
			System.out.println("VIS " + a.getResources().getResourceEntryName(id) + " " + v.getVisibility() + " " + v.getWidth() + "x" + v.getHeight() + " shown=" + v.isShown());
		}
	}
}
