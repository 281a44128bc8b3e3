/*
 * Tests the settings screen by clicking its entries and reading the class of the activity each one
 * starts. The cache test creates a file in the cache folder and waits until the file is gone and
 * the toast confirms. The logout test ends with LoginActivity started and the App's user id null.
 */
package com.fennolia.fangjia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** Settings: profile and about entries, clearing the cache, logging out. */
public class SetActivityTest extends FragListsTest {

	/**
	 * Only the next started intent is read, so each click must start its activity before next is
	 * called again.
	 */
	private static String next(SetActivity a, int entry) {
		click(a, entry);
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void entriesOpenProfileAndAbout() {
		SetActivity a = Robolectric.buildActivity(SetActivity.class).setup().get();
		assertEquals(SelfSetActivity.class.getName(), next(a, R.id.relAdvice));
		assertEquals(AboutActivity.class.getName(), next(a, R.id.relAblout));
	}

	@Test
	public void clearsTheCache() throws Exception {
		SetActivity a = Robolectric.buildActivity(SetActivity.class).setup().get();
		final File cached = new File(a.getCacheDir(), "page.html");
		assertTrue(cached.createNewFile());
		click(a, R.id.relClear);
		// Both must hold together: the file removed and the toast 缓存已清除 shown.
		waitFor(() -> !cached.exists() && "缓存已清除".equals(toast()));
	}

	@Test
	public void logsOutThroughTheChatThenOpensLogIn() throws Exception {
		logIn("1");
		final SetActivity a = Robolectric.buildActivity(SetActivity.class).setup().get();
		click(a, R.id.logout);
		confirm();
		waitFor(() -> a.isFinishing());
		Intent login = shadowOf(a).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertNull(((App) RuntimeEnvironment.getApplication()).getUser().getId());
	}
}
