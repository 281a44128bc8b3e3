package com.fennolia.fangjia;

import static com.fennolia.fangjia.LearningActivityTest.click;
import static com.fennolia.fangjia.LearningActivityTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.RadioButton;

import com.fennolia.fangjia.adapter.FangJiaAdapter;
import com.fennolia.fangjia.dao.LearningDAO;
import com.fennolia.fangjia.dao.MyCollectionDAO;
import com.fennolia.fangjia.dao.ProjectDetialDAO;
import com.umeng.socialize.controller.UMSocialService;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** Project detail (reached from my collection) and my collection itself. */
public class ProjectDetialActivityTest extends AppTest {

	/** The position of the list's row whose key holds value, or -1. */
	static int row(ListView list, String key, String value) throws Exception {
		int i = 0;
		for (JSONObject row : ((FangJiaAdapter) list.getAdapter()).getList()) {
			if (row.getString(key).equals(value)) {
				return i;
			}
			i++;
		}
		return -1;
	}

	static boolean onServer(String list, String key, String value) throws Exception {
		for (JSONObject row : com.fennolia.fangjia.util.JSONHelper.JSONArray(list)) {
			if (row.getString(key).equals(value)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void detailFavouriteLikeShareRecommend() throws Exception {
		LearningActivityTest.logIn("1");
		final ProjectDetialDAO dao = new ProjectDetialDAO();
		dao.favoriteTask("1", "2", "1");
		dao.delHeartTask("1", "2", "1");
		MyCollectionActivity collection = Robolectric.buildActivity(MyCollectionActivity.class).setup().get();
		final ListView list = (ListView) collection.findViewById(R.id.listProject);
		waitFor(() -> row(list, "projectid", "2") >= 0);
		shadowOf(list).performItemClick(row(list, "projectid", "2"));
		Intent opened = shadowOf(collection).getNextStartedActivity();
		final ProjectDetialActivity a = Robolectric.buildActivity(ProjectDetialActivity.class, opened).setup().get();
		assertTrue(LearningActivityTest.page(a, R.id.proDetial).contains("徐汇公馆"));
		waitFor(() -> shown(a, R.id.imgCollection) == R.drawable.p_col1);
		click(a, R.id.btnPrise);
		waitFor(() -> shown(a, R.id.imgPrise) == R.drawable.p_prise1);
		assertEquals(false, new JSONObject(dao.getProjectDetailOpr("1", "2")).getBoolean("canheart"));
		click(a, R.id.btnPrise);
		waitFor(() -> shown(a, R.id.imgPrise) == R.drawable.p_prise);
		assertTrue(new JSONObject(dao.getProjectDetailOpr("1", "2")).getBoolean("canheart"));
		click(a, R.id.btnShare);
		assertSame(a.mController, UMSocialService.lastShared);
		click(a, R.id.btnRecommend);
		Intent pick = shadowOf(a).getNextStartedActivity();
		assertEquals(MyContract.class.getName(), pick.getComponent().getClassName());
		assertEquals("2", pick.getStringExtra("projectId"));
		click(a, R.id.btnCollection);
		waitFor(() -> shown(a, R.id.imgCollection) == R.drawable.p_col);
		click(a, R.id.btnCollection);
		waitFor(() -> shown(a, R.id.imgCollection) == R.drawable.p_col1);
		assertEquals(false, new JSONObject(dao.getProjectDetailOpr("1", "2")).getBoolean("canfavorite"));
		click(a, R.id.btnCollection);
		waitFor(() -> shown(a, R.id.imgCollection) == R.drawable.p_col);
		assertTrue(new JSONObject(dao.getProjectDetailOpr("1", "2")).getBoolean("canfavorite"));
		click(a, R.id.imageBack);
		shadowOf(collection).receiveResult(opened, 1, shadowOf(a).getResultIntent());
		assertEquals(-1, row(list, "projectid", "2"));
	}

	@Test
	public void collectionFromServerLongPressDeletes() throws Exception {
		LearningActivityTest.logIn("1");
		new ProjectDetialDAO().favoriteTask("1", "3", "1");
		new LearningDAO().favoriteTask("1", "2");
		MyCollectionActivity a = Robolectric.buildActivity(MyCollectionActivity.class).setup().get();
		final ListView projects = (ListView) a.findViewById(R.id.listProject);
		waitFor(() -> row(projects, "projectid", "3") >= 0);
		assertEquals("静安华庭", ((JSONObject) projects.getAdapter().getItem(row(projects, "projectid", "3"))).getString("name"));
		delete(projects, row(projects, "projectid", "3"));
		waitFor(() -> row(projects, "projectid", "3") < 0);
		assertTrue(!onServer(new MyCollectionDAO().favoriteProject("1", "0", "100"), "projectid", "3"));
		((RadioButton) a.findViewById(R.id.radioClass)).performClick();
		final ListView courses = (ListView) a.findViewById(R.id.listCourse);
		waitFor(() -> row(courses, "paperid", "2") >= 0);
		assertEquals("如何介绍楼盘佣金政策", ((JSONObject) courses.getAdapter().getItem(row(courses, "paperid", "2"))).getString("name"));
		delete(courses, row(courses, "paperid", "2"));
		waitFor(() -> row(courses, "paperid", "2") < 0);
		assertTrue(!onServer(new MyCollectionDAO().favoriteCourse("1", "0", "100"), "paperid", "2"));
	}

	private static void delete(ListView list, int position) {
		list.getOnItemLongClickListener().onItemLongClick(list, null, position, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}
}
