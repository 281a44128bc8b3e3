/*
 * Tests three "my" lists, each logged in as its own user so that the row counts are fixed: paged
 * orders in a pull-to-refresh list, grabbed customers in a RecyclerView, and activities in a
 * two-column grid. Each test waits for the adapter to fill, checks its first rows, and where rows
 * open a detail page, checks the started intent.
 */
package com.fennolia.fangjia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.AbsListView;
import android.widget.ListView;

import com.fennolia.fangjia.adapter.MyActionAdapter;
import com.fennolia.fangjia.adapter.MyQiangkeAdapter;
import com.fennolia.fangjia.adapter.OrderAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;

/** My orders (page by page), my grabbed customers, my activities (two columns). */
public class MyListsTest extends FragListsTest {

	@Test
	public void ordersLoadTheirNextPage() throws Exception {
		logIn("961");
		GenDanActivity a = Robolectric.buildActivity(GenDanActivity.class).setup().get();
		final ListView view = a.refreshView.getRefreshableView();
		final OrderAdapter orders = (OrderAdapter) view.getAdapter();
		// The first page holds 10 orders, newest first, so the top row is "客户12".
		waitFor(() -> orders.getCount() == 10);
		assertEquals("客户12", orders.getItem(0).getString("name"));
		view.setSelection(9);
		// The idle scroll event is fired only once row 9 is laid out as the last visible row.
		waitFor(() -> view.getLastVisiblePosition() == 9);
		shadowOf(view).getOnScrollListener().onScrollStateChanged(view, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// The second page adds the last two orders, 12 in all, ending with "客户1".
		waitFor(() -> orders.getCount() == 12);
		assertEquals("客户1", orders.getItem(11).getString("name"));
		shadowOf(view).performItemClick(0);
		Intent customer = shadowOf(a).getNextStartedActivity();
		assertEquals(CustomerDetialActivity.class.getName(), customer.getComponent().getClassName());
	}

	@Test
	public void grabbedCustomers() throws Exception {
		logIn("962");
		MyQiangkeActivity a = Robolectric.buildActivity(MyQiangkeActivity.class).setup().get();
		final MyQiangkeAdapter adapter = (MyQiangkeAdapter) ((RecyclerView) a.findViewById(R.id.recyclerview)).getAdapter();
		waitFor(() -> adapter.getItemCount() == 2);
		assertEquals("何女士", adapter.items.get(0).getName());
		assertEquals("13900000962", adapter.items.get(0).getPhone());
	}

	@Test
	public void myActivitiesInTwoColumns() throws Exception {
		logIn("963");
		MyActionActivity a = Robolectric.buildActivity(MyActionActivity.class).setup().get();
		final RecyclerView grid = (RecyclerView) a.findViewById(R.id.myaction_recycler);
		final MyActionAdapter adapter = (MyActionAdapter) grid.getAdapter();
		// Waits for three bound child views as well as three items, because the click below needs
		// child 0 to exist.
		waitFor(() -> adapter.items.size() == 3 && grid.getChildCount() == 3);
		assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
		assertEquals("经纪人羽毛球赛", adapter.items.get(0).get("name").getAsString());
		grid.getChildAt(0).performClick();
		Intent detail = shadowOf(a).getNextStartedActivity();
		// The detail intent carries the activity id and its raw registration start time, and
		// leaves "from" unset.
		assertEquals("6", detail.getStringExtra("id"));
		assertEquals("2016-07-15T00:00:00", detail.getStringExtra("regbegin"));
		assertNull(detail.getStringExtra("from"));
	}
}
