/*
 * Shows the signed-in user's favorites in two tabs, projects and courses, and lets the user open
 * or delete an entry. Each network call runs on a new thread, stores the raw response string in a
 * field, and posts a message whose arg1 code tells the handler which field to parse on the main
 * thread. Projects load in onCreate, while courses load only when the course tab is first opened.
 * The field delID holds the favoriteid of the last clicked or long-pressed row. Both the delete
 * result and onActivityResult use it to drop that row from the visible adapter.
 */
package com.fennolia.fangjia;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.Toast;

import com.fennolia.fangjia.adapter.ColCourseAdapter;
import com.fennolia.fangjia.adapter.ColProjectAdapter;
import com.fennolia.fangjia.dao.MyCollectionDAO;
import com.fennolia.fangjia.util.JSONHelper;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("CutPasteId")
public class MyCollectionActivity extends BaseActivity {
	private ListView listProject, listCourse;
	private ColProjectAdapter adapterProject;
	private ColCourseAdapter adapterCourse;
	private RadioGroup radiogroup;
	private RadioButton radioProject, radioClass;
	private TabHost mTabHost;
	private MyCollectionDAO dao;
	/**
	 * The three response strings are written by worker threads and read by the handler, and each
	 * is overwritten by the next request of its kind.
	 */
	private String resProject, resCourse, type,resDel,delID;
	/**
	 * Stays true until a course response parses with content, so switching to the course tab keeps
	 * retrying the course fetch.
	 */
	private boolean firstload;

	// arg1: 1 = projects loaded, 2 = courses loaded, 3 = favorite deleted
	Handler handler = new Handler() {
		// Runs on the thread whose looper the handler was created with; as a field initializer
		// that is the activity's main thread, so adapter updates here are safe from the UI's point
		// of view.
		public void handleMessage(android.os.Message msg) {
			List<JSONObject> list;
			switch (msg.arg1) {
			case 1:
				loading.dismiss();
				// A null, empty or literal "null" response leaves the list untouched, but the
				// loading dialog is still dismissed above.
				if (resProject != null && !resProject.equals("")
						&& !resProject.equals("null")) {
					try {
						list = JSONHelper.JSONArray(resProject);
						adapterProject.addAll(list);
						adapterProject.notifyDataSetChanged();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				break;
			case 2:
				loading.dismiss();
				if (resCourse != null && !resCourse.equals("")
						&& !resCourse.equals("null")) {
					try {
						list = JSONHelper.JSONArray(resCourse);
						adapterCourse.addAll(list);
						adapterCourse.notifyDataSetChanged();
						// This is the only place firstload is cleared, so an empty course result
						// keeps it true.
						firstload = false;
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				break;
			case 3:
				loading.dismiss();
				JSONObject josnres;
				try {
					// The response must hold a boolean "success"; a missing key throws
					// JSONException, which is only printed, so the user sees no toast.
					josnres = JSONHelper.JSONTokener(resDel);
					boolean success = josnres.getBoolean("success");
					if(success){
						Toast.makeText(getApplicationContext(), "删除成功", Toast.LENGTH_SHORT).show();
						JSONObject temp=null;
						// The list to edit is picked by the current tab. For example, a long press
						// on the course tab sets type to "学习", so the course adapter is searched.
						if(type.equals("项目")){
							for (JSONObject json : adapterProject.getList()) {
								if (json.getString("favoriteid").equals(delID)) {
									temp = json;
									break;
								}
							}
							// temp stays null when no row carries delID.
							adapterProject.getList().remove(temp);
							adapterProject.notifyDataSetChanged();
						}else{
							for (JSONObject json : adapterCourse.getList()) {
								if (json.getString("favoriteid").equals(delID)) {
									temp = json;
									break;
								}
							}
							adapterCourse.getList().remove(temp);
							adapterCourse.notifyDataSetChanged();
						}
					}else{
						String message = josnres.getString("message");
						Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();	
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_collection);
		viewUtil.setViewLister(R.id.imageBack);
		radiogroup = (RadioGroup) findViewById(R.id.radiogroup);
		radioProject = (RadioButton) findViewById(R.id.radioProject);
		radioClass = (RadioButton) findViewById(R.id.radioClass);
		listProject = (ListView) findViewById(R.id.listProject);
		adapterProject = new ColProjectAdapter(MyCollectionActivity.this);
		listProject.setAdapter(adapterProject);
		listProject.setDivider(null);
		listProject.setSelector(R.drawable.list_selector);
		listProject.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Guards against clicks on the adapter's placeholder state when there is no data.
				if (adapterProject.hasData()) {
					JSONObject object = adapterProject.getList().get(arg2);
					try {
						String id = object.getString("projectid");
						String projectName = object.getString("name");
						String imageurl = object.getString("coverpicurl");
						// Remembered so that, if the detail screen reports needReload,
						// onActivityResult can drop this row.
						delID = object.getString("favoriteid");
						Intent intent = new Intent();
						intent.setClass(MyCollectionActivity.this,
								ProjectDetialActivity.class);
						intent.putExtra("id", id);
						intent.putExtra("projectName", projectName);
						intent.putExtra("imageurl", imageurl);
						// Request code 1 routes the result to the project branch of
						// onActivityResult.
						startActivityForResult(intent, 1);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
		listProject.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				if (adapterProject.hasData()) {
					JSONObject object = adapterProject.getList().get(arg2);
					try {
						delID = object.getString("favoriteid");
						// Deletion runs only after the user confirms; the negative button just
						// closes the dialog.
						new AlertDialog.Builder(MyCollectionActivity.this)
								.setMessage("确认删除?")
								.setPositiveButton("确定",
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												runDelFavorite();
											}

										})
								.setNegativeButton("取消",
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {

											}

										}).show();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				// Returning true consumes the long press, so no item click follows it.
				return true;
			}

		});
		listCourse = (ListView) findViewById(R.id.listCourse);
		adapterCourse = new ColCourseAdapter(MyCollectionActivity.this);
		listCourse.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				if (adapterCourse.hasData()) {
					JSONObject object = adapterCourse.getList().get(arg2);
					try {
						delID = object.getString("favoriteid");
						new AlertDialog.Builder(MyCollectionActivity.this)
								.setMessage("确认删除?")
								.setPositiveButton("确定",
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												runDelFavorite();
											}

										})
								.setNegativeButton("取消",
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {

											}

										}).show();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				return true;
			}
		});
		listCourse.setAdapter(adapterCourse);
		listCourse.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				if (adapterCourse.hasData()) {
					JSONObject object = adapterCourse.getList().get(arg2);
					try {
						String id = object.getString("paperid");
						Intent intent = new Intent();
						intent.setClass(MyCollectionActivity.this,
								LearningActivity.class);
						intent.putExtra("id", id);
						delID = object.getString("favoriteid");
						// Request code 2 routes the result to the course branch of
						// onActivityResult.
						startActivityForResult(intent, 2);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
		mTabHost = (TabHost) findViewById(R.id.tabhost);
		// The TabHost is found by id rather than hosted by a TabActivity, so setup() must run
		// before any addTab call.
		mTabHost.setup();
		TabHost.TabSpec tabSpec1 = mTabHost.newTabSpec("project");
		tabSpec1.setContent(R.id.tab1);
		tabSpec1.setIndicator("项目");
		mTabHost.addTab(tabSpec1);
		TabHost.TabSpec tabSpec2 = mTabHost.newTabSpec("class");
		tabSpec2.setContent(R.id.tab2);
		tabSpec2.setIndicator("学习");
		mTabHost.addTab(tabSpec2);
		mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

			@Override
			public void onTabChanged(String tabId) {
				// Tab tags map to the type value that the delete handler uses to choose between
				// the two lists.
				if (tabId.equals("project")) {
					type = "项目";
				} else if (tabId.equals("class")) {
					// Lazy first load of courses, so opening the screen fetches only projects.
					if (firstload) {
						runFavoriteCourse();
					}
					type = "学习";
				}
			}
		});
		radiogroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// The radio buttons act as the visible tab switcher. Setting the current
						// tab fires the tab-change listener above, which updates type and may load
						// courses.
						if (checkedId == radioProject.getId()) {
							radioProject.setTextColor(getResources().getColor(
									R.color.text_white));
							radioClass.setTextColor(getResources().getColor(
									R.color.text_blue));
							mTabHost.setCurrentTabByTag("project");
						} else {
							radioProject.setTextColor(getResources().getColor(
									R.color.text_blue));
							radioClass.setTextColor(getResources().getColor(
									R.color.text_white));
							mTabHost.setCurrentTabByTag("class");
						}
					}
				});
		// Matches the initially shown project tab, so a delete before any tab change targets the
		// project list.
		type = "项目";
		// Must be created before runFavoriteProject starts its thread, which calls the dao.
		dao = new MyCollectionDAO();
		runFavoriteProject();
		// Set after starting the project load; the response is handled later by the handler, after
		// onCreate returns.
		firstload = true;
	}

	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
			// data is null when the detail screen finishes without setting a result intent, so
			// nothing is removed.
			if (data != null) {
				boolean needReload = data.getBooleanExtra("needReload", false);
				if (needReload) {
					try {
						JSONObject temp = null;
						for (JSONObject json : adapterProject.getList()) {
							if (json.getString("favoriteid").equals(delID)) {
								temp = json;
								break;
							}
						}
						adapterProject.getList().remove(temp);
						adapterProject.notifyDataSetChanged();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			break;
		case 2:
			if (data != null) {
				boolean needReload = data.getBooleanExtra("needReload", false);
				if (needReload) {
					try {
						JSONObject temp = null;
						for (JSONObject json : adapterCourse.getList()) {
							if (json.getString("favoriteid").equals(delID)) {
								temp = json;
								break;
							}
						}
						adapterCourse.getList().remove(temp);
						adapterCourse.notifyDataSetChanged();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.imageBack:
			finish();
			break;

		default:
			break;
		}
	}

	public void runFavoriteProject() {
		if (isNetworkConnected()) {
			// A request is skipped without notice while the dialog is showing. For example,
			// opening the course tab during the project load skips runFavoriteCourse, but
			// firstload stays true, so a later visit retries.
			if (!loading.isShowing()) {
				loading.show();
				new Thread() {
					public void run() {
						// Runs off the main thread because the dao call is made synchronously
						// here, with the fixed arguments "0" and "10000".
						resProject = dao.favoriteProject(getUser().getId(),
								"0", "10000");
						// obtainMessage binds the message to handler, so sendToTarget delivers it
						// there with arg1 selecting the case.
						Message msg = handler.obtainMessage();
						msg.arg1 = 1;
						msg.sendToTarget();
					};
				}.start();
			}
		} else
			Toast.makeText(
					getApplicationContext(),
					getResources().getString(
							R.string.pull_to_refresh_network_error), Toast.LENGTH_SHORT).show();
	}

	public void runFavoriteCourse() {
		if (isNetworkConnected()) {
			// Same single-request guard as the project load, using the shared loading dialog.
			if (!loading.isShowing()) {
				loading.show();
				new Thread() {
					public void run() {
						resCourse = dao.favoriteCourse(getUser().getId(),
								"0", "10000");
						Message msg = handler.obtainMessage();
						msg.arg1 = 2;
						msg.sendToTarget();
					};
				}.start();
			}
		} else
			Toast.makeText(
					getApplicationContext(),
					getResources().getString(
							R.string.pull_to_refresh_network_error), Toast.LENGTH_SHORT).show();
	}
	public void runDelFavorite() {
		if (isNetworkConnected()) {
			// If another request holds the dialog, the confirmed delete is dropped and the row
			// stays in the list.
			if (!loading.isShowing()) {
				loading.show();
				new Thread() {
					public void run() {
						// Reads delID when the thread runs, so a click on another row before this
						// point would change which favorite is deleted.
						resDel = dao.delFavorite(getUser().getId(),delID);
						Message msg = handler.obtainMessage();
						msg.arg1 = 3;
						msg.sendToTarget();
					};
				}.start();
			}
		} else
			Toast.makeText(
					getApplicationContext(),
					getResources().getString(
							R.string.pull_to_refresh_network_error), Toast.LENGTH_SHORT).show();
	}
}
