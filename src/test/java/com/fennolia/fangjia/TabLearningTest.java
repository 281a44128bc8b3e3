/*
 * Checks that the learning tab loads Study/newindex for user 1 and that the page's FangJiaKe
 * bridge opens an article. The first toDetail('…') link and its text are taken from the page HTML
 * with a regex. toDetail is then called on the registered interface by reflection, as the page's
 * script would call it. Started intents are skipped until one for LearningActivity, whose id must
 * be the argument before its first $ and whose title must be the link text.
 */
package com.fennolia.fangjia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.RadioButton;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Method;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TabLearningTest extends AppTest {

	@Test
	public void indexPageFromServerItsBridgeOpensTheArticle() throws Exception {
		LearningActivityTest.logIn("1");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((RadioButton) main.findViewById(R.id.radioLearning)).performClick();
		WebView web = (WebView) main.findViewById(R.id.webViewStudy);
		assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("Study/newindex?id=1"));
		Matcher link = Pattern.compile("FangJiaKe\\.toDetail\\('([^']*)'\\)\">([^<]*)<").matcher(LearningActivityTest.page(main, R.id.webViewStudy));
		assertTrue(link.find());
		Object bridge = shadowOf(web).getJavascriptInterface("FangJiaKe");
		Method toDetail = bridge.getClass().getDeclaredMethod("toDetail", String.class);
		toDetail.setAccessible(true);
		toDetail.invoke(bridge, link.group(1));
		Intent next = shadowOf(main).getNextStartedActivity();
		// Intents the tab started for other reasons are passed over.
		while (next != null && !next.getComponent().getClassName().equals(LearningActivity.class.getName())) {
			next = shadowOf(main).getNextStartedActivity();
		}
		assertEquals(link.group(1).split("\\$")[0], next.getStringExtra("id"));
		assertEquals(link.group(2), next.getStringExtra("title"));
	}
}
