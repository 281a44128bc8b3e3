/*
 * Tests the project tab of MainActivity against the server. The expected rows for any set of
 * filters come from TabHomeDAO.getProject with page size 20, and the shown rows are the
 * project-name texts of the ListView's children. Setup waits for the first 20 rows and then lets
 * the main looper run 600 ms more. Filters are picked by building the ConditionActivity the filter
 * bar requests, clicking the option by its Text and handing its result back to MainActivity. A
 * list counts as reloaded when a loading dialog has been shown and closed.
 */
package com.fennolia.fangjia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TabHost;
import android.widget.TextView;

import com.fennolia.fangjia.dao.TabHomeDAO;
import com.lee.pullrefresh.ui.PullToRefreshBase;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TabHomeTest extends AppTest {

	private MainActivity main;
	private ListView list;
	private ScrollView scroll;

	@Before
	public void openMainScreen() throws Exception {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		list = (ListView) main.findViewById(R.id.listProject);
		// The ScrollView two levels above the list; its parent is the pull-to-refresh view, whose
		// first child is the refresh header.
		scroll = (ScrollView) ((View) list.getParent()).getParent();
		waitFor(() -> list.getChildCount() == 20);
		// the location fix may start one more refresh of the same city
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		// After the idle time the extra refresh may still be running, so the row count and a
		// hidden header are checked again.
		waitFor(() -> list.getChildCount() == 20 && !refreshing());
	}

	@Test
	public void opensOnTheProjectTabWithTheServersProjects() throws Exception {
		assertEquals(0, ((TabHost) main.findViewById(R.id.tabhost)).getCurrentTab());
		assertEquals("上海", text(scroll, R.id.textCity));
		// Empty district, type and order at index 0 are the filters of a freshly opened tab.
		assertEquals(expected("上海", "", "", "", "0"), shown());
	}

	@Test
	public void showsTheCitysAdsAndOpensAProject() throws Exception {
		assertEquals(3, ((ViewPager) main.findViewById(R.id.vp)).getAdapter().getCount());
		assertEquals(3, ((ViewGroup) main.findViewById(R.id.container_view)).getChildCount());
		shadowOf(list).performItemClick(1);
		Intent detail = shadowOf(main).getNextStartedActivity();
		assertEquals(ProjectDetialActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("2", detail.getStringExtra("id"));
		assertEquals("徐汇公馆", detail.getStringExtra("projectName"));
		assertEquals("", detail.getStringExtra("imageurl"));
	}

	@Test
	public void filtersByDistrictTypeAndOrderUntilReset() throws Exception {
		pick(R.id.relDistrict, "浦东");
		assertEquals(expected("上海", "浦东", "", "", "0"), shown());
		pick(R.id.relProjectType, "住宅");
		pick(R.id.relOrder, "均价从高到低");
		assertEquals(expected("上海", "浦东", "住宅", "均价从高到低", "0"), shown());
		// 不限 clears the district: the bar shows its label 区域 again, and district goes back to
		// empty while type and order stay.
		pick(R.id.relDistrict, "不限");
		assertEquals("区域", text(scroll, R.id.textDistrict));
		assertEquals(expected("上海", "", "住宅", "均价从高到低", "0"), shown());
		// 默认 likewise clears the order and restores the label 排序.
		pick(R.id.relOrder, "默认");
		assertEquals("排序", text(scroll, R.id.textOrder));
		assertEquals(expected("上海", "", "住宅", "", "0"), shown());
		pick(R.id.relDistrict, "宝山");
		// 宝山 together with type 住宅 gives no projects, so the list ends with no rows.
		assertEquals(0, list.getChildCount());
	}

	@Test
	public void aCityFromTheCityListReloadsListAdsAndDistricts() throws Exception {
		main.findViewById(R.id.relCity).performClick();
		Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(CityListActivity.class.getName(), request.getComponent().getClassName());
		// Result code 0 with a city extra is what the tab accepts from CityListActivity; it then
		// reloads the list, the ads (2 for 北京) and the district options.
		shadowOf(main).receiveResult(request, 0, new Intent().putExtra("city", "北京"));
		waitFor(() -> text(scroll, R.id.textCity).equals("北京") && list.getChildCount() == 5 && !refreshing());
		assertEquals(expected("北京", "", "", "", "0"), shown());
		assertEquals(2, ((ViewPager) main.findViewById(R.id.vp)).getAdapter().getCount());
		main.findViewById(R.id.relDistrict).performClick();
		// The district bar passes its options in the data extra, which must now name 朝阳.
		assertTrue(shadowOf(main).getNextStartedActivity().getStringExtra("data").contains("朝阳"));
	}

	@Test
	public void pullUpLoadsTheNextPageUntilTheLastAndPullDownReloads() throws Exception {
		List<String> all = expected("上海", "", "", "", "0");
		all.addAll(expected("上海", "", "", "", "20"));
		// Scrolling to the bottom of the content loads the page at index 20 and appends it after
		// the first 20 rows.
		scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
		waitFor(() -> list.getChildCount() == all.size());
		assertEquals(all, shown());
		for (int i = 0; i < list.getChildCount(); i++) {
			// a property has a price; the money products (众筹, 理财) have none and are not listed here
			assertFalse(text(list.getChildAt(i), R.id.textPrice).isEmpty());
		}
		// the reply to the empty last page sets the header's last-updated time again, and adds no row
		TextView header = (TextView) ((ViewGroup) scroll.getParent()).getChildAt(0);
		// The header is emptied so that a new last-updated time proves a reply to the last request
		// arrived.
		header.setText("");
		scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
		// The server log must show a request at index all.size(), the row after everything loaded
		// (for example index=35 after 20 + 15 rows), which returns no rows.
		waitFor(() -> new String(Files.readAllBytes(SERVER_LOG.toPath()), "UTF-8").contains("index=" + all.size())
				&& header.length() > 0);
		assertEquals(all, shown());
		((PullToRefreshBase<?>) scroll.getParent()).doPullRefreshing(true, 0);
		waitFor(() -> list.getChildCount() == 20 && !refreshing());
		assertEquals(expected("上海", "", "", "", "0"), shown());
	}

	@Test
	public void anOfflineFilterChangeClosesItsLoadingDialogAndSaysSo() throws Exception {
		offline();
		pick(R.id.relDistrict, "浦东");
		// With no network the filter change shows this toast; pick has already waited for the
		// loading dialog to close.
		assertEquals(main.getString(R.string.pull_to_refresh_network_error), ShadowToast.getTextOfLatestToast());
	}

	/** Picks the choice in the ConditionActivity the filter bar opens, and waits for the new list. */
	private void pick(int bar, String choice) throws Exception {
		main.findViewById(bar).performClick();
		Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
		ConditionActivity picker = Robolectric.buildActivity(ConditionActivity.class, request).setup().get();
		ListView options = (ListView) picker.findViewById(R.id.list);
		int i = 0;
		// The options are maps whose Text entry is the label; the choice must be one of them, or
		// the loop runs past the last option.
		while (!choice.equals(((Map<?, ?>) options.getAdapter().getItem(i)).get("Text"))) {
			i++;
		}
		shadowOf(options).performItemClick(i);
		// Earlier dialogs are cleared so the wait below sees only the loading dialog of this
		// reload.
		ShadowDialog.reset();
		shadowOf(main).receiveResult(request, 0, shadowOf(picker).getResultIntent());
		// The reload is done when its dialog has been shown and closed and every adapter row has a
		// child view.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing()
				&& list.getChildCount() == list.getAdapter().getCount());
	}

	private boolean refreshing() {
		// The header sits above the ScrollView and is visible only while a refresh runs.
		return ((ViewGroup) scroll.getParent()).getChildAt(0).getVisibility() == View.VISIBLE;
	}

	private List<String> shown() {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			names.add(text(list.getChildAt(i), R.id.textProjectName));
		}
		return names;
	}

	/** The names of the page of projects the server gives for these filters. */
	static List<String> expected(String city, String district, String type, String order, String index)
			throws Exception {
		// Asks the server through the app's own DAO for the same page the tab requests, so
		// expectations follow the server's data rather than fixed names.
		JSONArray page = new JSONArray(new TabHomeDAO().getProject("0", city, district, type, order, index, "20"));
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < page.length(); i++) {
			names.add(page.getJSONObject(i).getString("name"));
		}
		return names;
	}

	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}
}
