/*
 * Shows a user's customers in four tabs (address book, 抢客, 置天 and manual entries), each backed by
 * its own list and MyContractAdapter, and lets the user add a customer or recommend one to a
 * project. The field type holds the current tab's list code ("1", "2", "4", "3"), and every loader
 * reads it when building a request. Each network call runs on a new thread through MyContractDAO
 * and posts its raw reply to handler. The handler parses the reply on the main thread and fills
 * the matching adapter. The needload flags mark which tabs must be fetched the next time they are
 * shown. The loading dialog gates add, recommend and full-list requests, so such a request is
 * skipped while the dialog is up.
 */
package com.fennolia.fangjia;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.lee.pullrefresh.ui.PullToRefreshBase;
import com.lee.pullrefresh.ui.PullToRefreshListView;
import com.fennolia.fangjia.adapter.MyContractAdapter;
import com.fennolia.fangjia.dao.MyContractDAO;
import com.fennolia.fangjia.util.JSONHelper;
import com.fennolia.fangjia.util.SharedPreferencesUtil;
import com.fennolia.fangjia.view.LetterListViewListener;
import com.fennolia.fangjia.view.MyLetterListView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Relies on BaseActivity for the loading dialog, the network check, the current user and viewUtil.
 * The popup menu items pass this activity as their click listener, so onClick serves them too.
 */
public class MyContract extends BaseActivity {

	/**
	 * Performs the blocking server calls, and is used only from the worker threads started below.
	 */
	private MyContractDAO dao;

	/**
	 * These act as the visible tab strip. Checking one switches mTabHost to the matching tag; the
	 * checked one gets white text and the rest blue.
	 */
	private RadioButton radioContract, radioZhitian, radioYoFang, radioShoudong;
	private RadioGroup radiogroup;
	private TabHost mTabHost;

	/**
	 * list1 shows address-book customers (type "1"), list2 抢客 (type "2"), list3 置天 (type "4") and
	 * list4 manually added ones (type "3").
	 */
	private ListView list1;
	private ListView list2;
	private ListView list3;
	private ListView list4;

	/**
	 * Pull-to-refresh wrappers built in code. mPullListView holds list3 and mPullListView2 holds
	 * list2; both support pull-down reload and paging when pulled up.
	 */
	private PullToRefreshListView mPullListView;
	private PullToRefreshListView mPullListView2;


	/**
	 * Letter index bars for list1 and list4, each tied to its list, adapter and overlay text view
	 * in onCreate.
	 */
	private MyLetterListView letter1;
	private MyLetterListView letter4;

	private TextView overlay1;
	private TextView overlay4;

	
	/**
	 * Each adapter backs one list. The clears counts of adapter2 and adapter3 are stamped onto
	 * list requests and checked when pages for types "2" and "4" come back.
	 */
	private MyContractAdapter adapter1;
	private MyContractAdapter adapter2;
	private MyContractAdapter adapter3;
	private MyContractAdapter adapter4;

	/**
	 * Id of the customer chosen in a recommend dialog. It is set on the main thread just before
	 * runRecommandCus, whose worker thread reads it.
	 */
	private String addressbookid;

	/**
	 * Comes from the launching Intent's "projectId" extra. When it is null, empty or the text
	 * "null", list taps do not recommend; list2 and list3 dial the customer's phone instead.
	 */
	private String projectId;
	
	/**
	 * Used only from refresh callbacks on the main thread, which matters because SimpleDateFormat
	 * is not thread-safe.
	 */
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");

	
	/**
	 * Recreated on each showPopMenu call; onClick dismisses it after a menu item starts its
	 * activity.
	 */
	private PopupWindow popupWindow;

	/**
	 * Current list code: "1" address book, "2" 抢客, "4" 置天, "3" manual. It starts at "2" because
	 * the 抢客 tab is added first and so is shown first; tab changes and activity results overwrite
	 * it.
	 */
	private String type;
	
	/**
	 * True when a tab's list should be fetched the next time that tab is selected. All start true,
	 * and each is cleared when its page arrives.
	 */
	private boolean needload1, needload2, needload3, needload4;

	
	/**
	 * Every worker thread reports back here by msg.arg1: 1 is the add-customer reply, 2 is a list
	 * page, 3 is the recommend reply. Each hands its own reply on in msg.obj, and a list page its
	 * type in msg.arg2 and its list's clear count in msg.what.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			String resString = (String) msg.obj;
			switch (msg.arg1) {
			case 1:
				// The dialog is dismissed before parsing, so it closes even when the reply cannot
				// be parsed.
				loading.dismiss();
				try {

					// The reply is an object with a boolean "success" and, on failure, a "message"
					// that is shown to the user.
					JSONObject json = JSONHelper.JSONTokener(resString);
					boolean success = json.getBoolean("success");
					if (success) {
						Toast.makeText(getApplicationContext(),
								"添加成功", Toast.LENGTH_SHORT).show();
					} else {
						String message = json.getString("message");
						Toast.makeText(getApplicationContext(), message,
								Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			 // Whatever the outcome, the address-book list is marked stale. It reloads now if it
			 // is the current tab, otherwise when that tab is next opened. onActivityResult
			 // switches to this tab while the add request still holds the loading dialog, so that
			 // switch sends no request, and this reload is what refreshes the list.
			 if(type.equals("1")){
				 needload1 = true;
				 runGetCustomer();
			 }else{
				 needload1 = true;
			 }
				
				break;
			case 2:

				// Full-list loads show the loading dialog and paged loads do not; dismissing here
				// covers both.
				loading.dismiss();
				try {
					// A list reply is a JSON array of customer objects, which are appended to the
					// adapter; any clearing happened before the request was sent.
					List<JSONObject> json = JSONHelper.JSONArray(resString);
					
 					// The target list is chosen by the type the page was requested for. Type "4"
 					// fills adapter3 (置天), while "3" and anything else falls through to adapter4
 					// (手动添加).
 					String type = String.valueOf(msg.arg2);
 					if (type.equals("1")) {
						adapter1.addAll(json);
						adapter1.notifyDataSetChanged();
						// Once the flag is cleared, revisiting the tab does not fetch again until
						// something sets the flag.
						needload1 = false;

					} else if (type.equals("2")) {
						// A page sent before its list was last emptied is dropped; the later
						// load's own reply fills the list.
						if (msg.what != adapter2.clears) break;
					    // Both indicators are stopped because this one path serves both pull-down
					    // and pull-up pages.
					    mPullListView2.onPullDownRefreshComplete();
					    mPullListView2.onPullUpRefreshComplete();
						adapter2.addAll(json);
						adapter2.notifyDataSetChanged();
						needload2 = false;
					}else if(type.equals("4")){
						if (msg.what != adapter3.clears) break;
						mPullListView.onPullDownRefreshComplete();
					    mPullListView.onPullUpRefreshComplete();
						adapter3.addAll(json);
						adapter3.notifyDataSetChanged();
						needload3 = false;
					}else{
						adapter4.addAll(json);
						adapter4.notifyDataSetChanged();
						needload4 = false;
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// On a parse failure both pull lists' refresh indicators are stopped so the
					// header and footer do not stay spinning.
					mPullListView.onPullDownRefreshComplete();
				    mPullListView.onPullUpRefreshComplete();
				    mPullListView2.onPullDownRefreshComplete();
				    mPullListView2.onPullUpRefreshComplete();
					Toast.makeText(getApplicationContext(),
							getResources().getString(R.string.pull_to_refresh_network_error), Toast.LENGTH_SHORT).show();
				}
				break;

			case 3:
				loading.dismiss();
				try {

					JSONObject json = JSONHelper.JSONTokener(resString);
					boolean success = json.getBoolean("success");
					if (success) {
						// Writes "hasNewCus" = "true" to shared preferences before closing the
						// screen; this class only writes the key.
						SharedPreferencesUtil.saveValue(MyContract.this, "hasNewCus", "true");
						Toast.makeText(getApplicationContext(),
								"推荐成功", Toast.LENGTH_SHORT).show();
						// After a successful recommend the screen closes. On failure it stays
						// open, so another customer can be chosen.
						finish();
						
					} else {
						String message = json.getString("message");
						Toast.makeText(getApplicationContext(), message,
								Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				break;
				
			case 4://刷新	
				loading.dismiss();
				try{
					mPullListView.onPullDownRefreshComplete();
			        mPullListView.onPullUpRefreshComplete();
					List<JSONObject> json = JSONHelper.JSONArray(resString);
					adapter3.addAll(json);					
				    adapter3.notifyDataSetChanged();					
				}catch(JSONException e){
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_contract);
		
		dao = new MyContractDAO();

		// onClick handles the imageBack and imageAdd ids registered here.
		viewUtil.setViewLister(R.id.imageBack);
		
		viewUtil.setViewLister(R.id.imageAdd);
		radiogroup = (RadioGroup) findViewById(R.id.radiogroup);
		radioContract = (RadioButton) findViewById(R.id.radioContract);
		radioYoFang = (RadioButton) findViewById(R.id.radioYoFang);
		radioShoudong = (RadioButton) findViewById(R.id.radioShoudong);
		radioZhitian = (RadioButton) findViewById(R.id.radioZhitian);
		mTabHost = (TabHost) findViewById(R.id.tabhost);
		// setup() must run before tabs are added when the TabHost comes from a layout rather than
		// a TabActivity.
		mTabHost.setup();
		// Tab order matters: yoFang is added first, so it becomes the current tab, which matches
		// the initial type "2" and the first runGetCustomer call.
		TabHost.TabSpec tabSpec2 = mTabHost.newTabSpec("yoFang");
		tabSpec2.setContent(R.id.tab2);
		tabSpec2.setIndicator("抢客");
		mTabHost.addTab(tabSpec2);
		TabHost.TabSpec tabSpec1 = mTabHost.newTabSpec("contrac");
		tabSpec1.setContent(R.id.tab1);
		tabSpec1.setIndicator("通讯录");
		mTabHost.addTab(tabSpec1);
		
		TabHost.TabSpec tabSpec3 = mTabHost.newTabSpec("zhitian");
		tabSpec3.setContent(R.id.tab3);
		tabSpec3.setIndicator("置天");
		mTabHost.addTab(tabSpec3);
		
		TabHost.TabSpec tabSpec4 = mTabHost.newTabSpec("shoudong");
		tabSpec4.setContent(R.id.tab4);
		tabSpec4.setIndicator("手动添加");
		mTabHost.addTab(tabSpec4);
		
		
		type = "2";
		
		// Each branch sets type before loading, because every loader reads the field to choose the
		// list. A load runs only if that tab's needload flag is set. The 置天 tab loads its first
		// page from index 0 instead of the full list.
		mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

			@Override
			public void onTabChanged(String tabId) {
				if (tabId.equals("contrac")) {
					type = "1" ;
					if(needload1)
					runGetCustomer();
				} else if (tabId.equals("yoFang")) {
					type = "2" ;
					if(needload2)
					runGetCustomer();
				}else if(tabId.equals("zhitian")){
					type = "4" ;
					if (needload3)
					runGetCustomer("0",adapter3.pagesize+"");
				}else if (tabId.equals("shoudong")){
					type = "3" ;
					if (needload4)
					runGetCustomer();		
				}
			}
		});

		// setCurrentTabByTag fires onTabChanged above only when the tab actually changes.
		radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == radioContract.getId()) {

					radioContract.setTextColor(getResources().getColor(
							R.color.text_white));
					radioYoFang.setTextColor(getResources().getColor(
							R.color.text_blue));
					radioZhitian.setTextColor(getResources().getColor(
							R.color.text_blue));
					radioShoudong.setTextColor(getResources().getColor(
							R.color.text_blue));
					mTabHost.setCurrentTabByTag("contrac");
				}
				else if (checkedId == radioYoFang.getId()) {

					radioContract.setTextColor(getResources().getColor(
							R.color.text_blue));
					radioYoFang.setTextColor(getResources().getColor(
							R.color.text_white));
					radioZhitian.setTextColor(getResources().getColor(
							R.color.text_blue));
					radioShoudong.setTextColor(getResources().getColor(
							R.color.text_blue));
					mTabHost.setCurrentTabByTag("yoFang");
				} else if(checkedId == radioZhitian.getId()){

					radioContract.setTextColor(getResources().getColor(
							R.color.text_blue));
					radioYoFang.setTextColor(getResources().getColor(
							R.color.text_blue));
					radioZhitian.setTextColor(getResources().getColor(
							R.color.text_white));
					radioShoudong.setTextColor(getResources().getColor(
							R.color.text_blue));
					mTabHost.setCurrentTabByTag("zhitian");
					
				}
				else {

					radioContract.setTextColor(getResources().getColor(
							R.color.text_blue));
					radioYoFang.setTextColor(getResources().getColor(
							R.color.text_blue));
					radioZhitian.setTextColor(getResources().getColor(
							R.color.text_blue));
					radioShoudong.setTextColor(getResources().getColor(
							R.color.text_white));
					mTabHost.setCurrentTabByTag("shoudong");
				}

			}
		});

		list1 = (ListView) findViewById(R.id.list1);
		
		 //抢客下拉上拉刷新
		LinearLayout linearLayout2 = (LinearLayout) findViewById(R.id.lineList2);
		// The 抢客 list is wrapped in a PullToRefreshListView built here and added to lineList2.
		// list2 is the inner ListView it exposes, so the adapter and click listener go on list2.
		mPullListView2 =
		            new PullToRefreshListView(this);
		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
		mPullListView2.setLayoutParams(lp2);
		linearLayout2.addView(mPullListView2);
		mPullListView2.setPullRefreshEnabled(true);
		// Scroll load is enabled along with pull refresh, so both callbacks of the listener below
		// can fire.
		mPullListView2.setScrollLoadEnabled(true);
		list2 = mPullListView2.getRefreshableView();
		list2.setSelector(R.drawable.list_selector);
		list2.setDivider(null);
		
	 
		
		
		//下拉上拉刷新
		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.lineList3);
		mPullListView = 
	            new PullToRefreshListView(this);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
		mPullListView.setLayoutParams(lp);
		linearLayout.addView(mPullListView);
		mPullListView.setPullRefreshEnabled(true);
		mPullListView.setScrollLoadEnabled(true);
		list3 = mPullListView.getRefreshableView();
		list3.setSelector(R.drawable.list_selector);
		list3.setDivider(null);
		
		list4 = (ListView) findViewById(R.id.list4);
		
		

		adapter1 = new MyContractAdapter(this);
		adapter2 = new MyContractAdapter(this);
		adapter3 = new MyContractAdapter(this);
		adapter4 = new MyContractAdapter(this);
		// Each list is bound to its own adapter, so the handler can fill one list by type without
		// touching the others.
		list1.setAdapter(adapter1);
		adapter2.type = "哟房";
		list2.setAdapter(adapter2);
		list3.setAdapter(adapter3);
		adapter3.type="置天";
		list4.setAdapter(adapter4);

		// Pull-down on 置天 reloads from index 0, which clears adapter3 first. Pull-up asks for the
		// page starting at the number of rows already shown: for example, 20 rows and a page size
		// of 10 give index "20", size "10". Both rely on type being "4", which the tab listener
		// set when 置天 was opened.
		mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
               setLastUpdateTime();
           	Log.i("","up");
               runGetCustomer("0",adapter3.pagesize+"");
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
               setLastUpdateTime();
            	runGetCustomer(adapter3.getList().size()+"",adapter3.pagesize+"");
               Log.i("","down");
            }
        });
		
		// Same paging for 抢客 through runGetQKCustomer, with adapter2's row count as the next
		// index.
		mPullListView2.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
               mPullListView2.setLastUpdatedLabel(formatDateTime(System.currentTimeMillis()));
           		Log.i("","up");
               runGetQKCustomer("0",adapter2.pagesize+"");
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
               mPullListView2.setLastUpdatedLabel(formatDateTime(System.currentTimeMillis()));
            	runGetQKCustomer(adapter2.getList().size()+"",adapter2.pagesize+"");
               Log.i("","down");
            }
        });
		// Taps recommend only when the adapter has data and a real project id is present. The
		// row's name is shown for confirmation, and its "id" is read only when the user confirms.
		list1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position,
					long id) {
				if(adapter1.hasData() &&projectId!=null  && !projectId.equals("")&& !projectId.equals("null") ){
				 
					try {
						new AlertDialog.Builder(MyContract.this).setMessage("是否确定推荐该好友？\n"
								+ adapter1.getList().get(position).getString("name"))
								.setPositiveButton("确定", new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										try {
											// The id is stored in the field before runRecommandCus
											// because the worker thread reads addressbookid rather
											// than taking it as an argument.
											addressbookid = adapter1.getList()
													.get(position)
													.getString("id");
											runRecommandCus();
										} catch (JSONException e) {
											e.printStackTrace();
										}
									}
								})
								.setNegativeButton("取消", new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
									}
								}).show();
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
					
				}
			}
		});

		// Without a project id, a 抢客 tap opens the dialer with the row's "phone" instead of
		// recommending.
		list2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position,
					long id) {
				if(adapter2.hasData()){
				if(projectId!=null  && !projectId.equals("")&& !projectId.equals("null") ){
					try {
						new AlertDialog.Builder(MyContract.this).setMessage("是否确定推荐该好友？\n"
								+ adapter2.getList().get(position).getString("name"))
								.setPositiveButton("确定", new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										try {
											addressbookid = adapter2.getList()
													.get(position)
													.getString("id");
											runRecommandCus();
										} catch (JSONException e) {
											e.printStackTrace();
										}
									}
								})
								.setNegativeButton("取消", new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
									}
								}).show();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else{
					try {
						String phone = adapter2.getList().get(position)
								.getString("phone");
						// ACTION_DIAL only fills in the number in the dialer, so no call
						// permission is needed and the user still places the call.
						Intent dialIntent = new Intent(
								"android.intent.action.DIAL", Uri
										.parse("tel:" + phone));
						startActivity(dialIntent);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				}
				
			}
		});
		
		// 置天 rows behave like list2: recommend when a project id is present, otherwise dial.
		list3.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				if (adapter3.hasData()) {
					if(projectId!=null  && !projectId.equals("")&& !projectId.equals("null") ){
						try {
							new AlertDialog.Builder(MyContract.this).setMessage(
									"是否确定推荐该好友？\n"
											+ adapter3.getList().get(position)
													.getString("name"))
									.setPositiveButton("确定",
											new DialogInterface.OnClickListener() {

												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													try {
														addressbookid = adapter3
																.getList()
																.get(position)
																.getString("id");
														runRecommandCus();
													} catch (JSONException e) {
														e.printStackTrace();
													}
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
					}else{
						try {
							String phone = adapter3.getList().get(position)
									.getString("phone");
							Intent dialIntent = new Intent(
									"android.intent.action.DIAL", Uri
											.parse("tel:" + phone));
							startActivity(dialIntent);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			}
		});
		
		
		//手动添加
		list4.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				// Manual entries only support recommending; with no project id a tap does nothing.
				if (adapter4.hasData()&&projectId!=null  && !projectId.equals("")&& !projectId.equals("null")) {
						try {
							new AlertDialog.Builder(MyContract.this).setMessage(
									"是否确定推荐该好友？\n"
											+ adapter4.getList().get(position)
													.getString("name"))
									.setPositiveButton("确定",
											new DialogInterface.OnClickListener() {

												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													try {
														addressbookid = adapter4
																.getList()
																.get(position)
																.getString("id");
														runRecommandCus();
													} catch (JSONException e) {
														e.printStackTrace();
													}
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
			}
		});

		letter1 = (MyLetterListView) findViewById(R.id.letter1);
		letter4 = (MyLetterListView) findViewById(R.id.letter4);

		overlay1 = (TextView) findViewById(R.id.overlay1);
		overlay4 = (TextView) findViewById(R.id.overlay4);

		// Only the address-book and manual lists get a letter index; the two pull-to-refresh lists
		// do not.
		letter1.setOnTouchingLetterChangedListener(new LetterListViewListener(
				adapter1, list1,overlay1));
		
		letter4.setOnTouchingLetterChangedListener(new LetterListViewListener(
				adapter4, list4,overlay4));

		// The flags are set before the first load, which is for the 抢客 tab because type is still
		// "2".
		needload1 = needload2 = needload3 = needload4 = true;
		projectId = getIntent().getStringExtra("projectId");
		
		// Loads the full 抢客 list (index 0, size 10000) through the dialog-gated path; its reply
		// clears needload2.
		runGetCustomer();
	}
	
	/**
	 * Stamps the current time on the 置天 list's header; the 抢客 list sets its label inline.
	 */
	private void setLastUpdateTime() {
	    String text = formatDateTime(System.currentTimeMillis());
	    mPullListView.setLastUpdatedLabel(text);
	}

	/**
	 * A time of 0 gives an empty label; any other value is formatted as month-day hour:minute in
	 * the default time zone.
	 */
	private String formatDateTime(long time) {
	    if (0 == time) {
	        return "";
	    }

	    return mDateFormat.format(new Date(time));
	}

	/**
	 * Handles the toolbar buttons and the two popup items. Request codes 2 (contact pick) and 1
	 * (manual add) choose the branch taken in onActivityResult.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.imageBack:
			finish();
			break;
		case R.id.imageAdd:
			showPopMenu();
			break;
		case R.id.menu_contract:
			// ACTION_PICK on the contacts people URI lets the user choose one contact, whose URI
			// comes back in the result data.
			Uri uri = Uri.parse("content://contacts/people");
			Intent it = new Intent(Intent.ACTION_PICK, uri);
			startActivityForResult(it, 2);
			// The popup is closed after the activity starts, so it is not left showing over this
			// screen on return.
			if (popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
			break;
		case R.id.menu_menual:
			Intent intent = new Intent();
			intent.setClass(MyContract.this, ManualAddingActivity.class);
			startActivityForResult(intent, 1);
			if (popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 创建pop菜单
	 */
	public void showPopMenu() {
		// A new window is inflated on every tap. Both menu items use this activity as their
		// listener, so their clicks reach onClick.
		View contentView = LayoutInflater.from(getApplicationContext()).inflate(
				R.layout.add_customer_menu, null);
		popupWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		popupWindow.setContentView(contentView);
		contentView.findViewById(R.id.menu_menual).setOnClickListener(this);
		contentView.findViewById(R.id.menu_contract).setOnClickListener(this);

		// 设置好参数之后再show
		popupWindow.setFocusable(true);
		// On older Android versions, a PopupWindow closes on outside touch and back press only
		// when it has a background drawable, here a transparent ColorDrawable; focusable lets it
		// receive the back key.
		ColorDrawable dw = new ColorDrawable(0);
		popupWindow.setBackgroundDrawable(dw);
		popupWindow.showAsDropDown(findViewById(R.id.imageAdd));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
			// On the 手动添加 tab already, checking its radio button changes no tab, so reload here.
			if (type.equals("3")) runGetCustomer();
			// type is set before check so it is correct even when the radio is already checked and
			// no tab change fires.
			type = "3";
			// needload4 is set so the tab listener reloads the manual list when the tab does
			// change.
			needload4 = true;
			radiogroup.check(R.id.radioShoudong);
			break;
		case 2:
			// When no data comes back, nothing is added.
			if (data != null) {
				Uri uri = data.getData();
				// The first row of the picked contact gives its id, used to query its data rows,
				// and its display name as the default name.
				Cursor cursor = getContentResolver().query(uri, null, null,
						null, null);
				cursor.moveToFirst();
				String contactId = cursor.getString(cursor
						.getColumnIndexOrThrow(ContactsContract.Contacts._ID));
				String name = cursor
						.getString(cursor
								.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME));
				cursor.close();
				String phone="";
				// 读取通讯录的电话号码
				uri = Uri.parse("content://com.android.contacts/contacts/"
						+ contactId + "/data");
				// Column 0 is Phone.NUMBER, which is the generic data1 column. It holds the number
				// on phone rows and the name on structured-name rows; column 1 tells which kind
				// each row is.
				Cursor dataCursor = getContentResolver().query(
						uri,
						new String[] { ContactsContract.CommonDataKinds.Phone.NUMBER,
								ContactsContract.CommonDataKinds.Phone.MIMETYPE },
						null, null, null);
				StringBuilder sb = new StringBuilder();
				String datas ="";
				sb.append("id=" + contactId);

				// The loop stops at the first row after which both name and phone are non-empty.
				// Since name already holds the display name, that is usually the first phone row,
				// so only one number is used.
				while (dataCursor.moveToNext()) {
					datas = dataCursor.getString(0);
					// This local type holds the row's MIME type and shadows the field; the type
					// assigned after the loop is the field.
					String type = dataCursor.getString(1);
					if (ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE
							.equals(type)) {
						name = datas;
					} else if (ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE
							.equals(type)) {
						phone = datas;
					} else if (ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE
							.equals(type)) {
						sb.append(", email=" + datas);
					}
					if(phone!=null && !phone.equals("") && name!=null &&!name.equals("") ){
						break;
					}
				}
				dataCursor.close();
				// runAddCustomer rejects an empty name or phone with a toast. For example, a
				// contact with no phone rows leaves phone as "", so nothing is sent.
				runAddCustomer(name, phone);
				// The field is set before check, as in the manual case, so the add reply in
				// handler sees type "1" and reloads the list at once.
				type = "1";
				radiogroup.check(R.id.radioContract);
			}
			break;
		default:
			break;
		}
	}

	// 临时添加客户
	public void runAddCustomer(final String name, final String phone) {
		// Checks run in order: network, then name, then phone. The string "null" counts as
		// missing, as an empty value does.
		if (isNetworkConnected()) {
			if(name!=null && !name.equals("") && !name.equals("null") ){
				if(phone != null && !phone.equals("") && !phone.equals("null") ){
					// If the loading dialog is already up, another request is pending, and this
					// add is dropped without a message.
					if(!loading.isShowing()){
						loading.show();
						
						new Thread() {
							@Override
							public void run() {
								// Calls addCustomer with an empty third argument and "1" as the
								// last one, then posts the reply with arg1 = 1.
								String resString = dao.addCustomer(
										getUser().getId(), name, "",
										phone, "1");
								Message msg = handler.obtainMessage();
								msg.obj = resString;
								msg.arg1 = 1;
								msg.sendToTarget();

							}
						}.start();
					}
				}else{
					Toast.makeText(getApplicationContext(),
							"电话不能为空", Toast.LENGTH_SHORT).show();
				}
			}else{
				Toast.makeText(getApplicationContext(),
						"姓名不能为空", Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(getApplicationContext(),
					this.getResources().getString(R.string.pull_to_refresh_network_error), Toast.LENGTH_SHORT).show();
		}
	}

	// 获取列表
	public void runGetCustomer() {
		// The current type's list is emptied before the request, even when the network check or
		// the loading dialog then stops it. Type "4" is left alone because 置天 loads through the
		// paged overload.
		if(type.equals("1")){
			adapter1.clear();
			adapter1.notifyDataSetChanged();
			}else if(type.equals("2")){
				adapter2.clear();
			 	adapter2.notifyDataSetChanged();
			}else if(type.equals("4")){
				
			}else{
				adapter4.clear();
			 	adapter4.notifyDataSetChanged();
			}
		if (isNetworkConnected()) {
			if(!loading.isShowing()){
				loading.show();
				// type and the clear count are copied into finals on the main thread, so a later
				// tab switch cannot change what this reply is tagged with.
				final String listType = type;
				final int clears = adapter2.clears;
				new Thread() {
					@Override
					public void run() {
						String resString = dao.getCustomer(
								getUser().getId(), listType, "0", "10000");
						Message msg = handler.obtainMessage();
						msg.obj = resString;
						msg.arg1 = 2;
						msg.arg2 = Integer.parseInt(listType);
						msg.what = clears;
						msg.sendToTarget();
					}
				}.start();
			}
		} else {
			Toast.makeText(getApplicationContext(),
					this.getResources().getString(R.string.pull_to_refresh_network_error), Toast.LENGTH_SHORT).show();
		}
	}
	
	// 获取列表
	public void runGetCustomer(final String index,final String pageSize) {
		// Only a request from index "0" empties adapter3; later pages append to what is shown.
		if(index.equals("0")){
			adapter3.clear();
			adapter3.notifyDataSetChanged();
			}
		
		if (isNetworkConnected()) {
			// Paged loads do not check or show the loading dialog, so several can be in flight; each
			// hands its own reply, type and clear count on in its message.
			final String listType = type;
			final int clears = adapter3.clears;
			new Thread() {
				@Override
				public void run() {
					String resString = dao.getCustomer(
							getUser().getId(), listType, index, pageSize);
					Message msg = handler.obtainMessage();
					msg.obj = resString;
					msg.arg1 = 2;
					msg.arg2 = Integer.parseInt(listType);
					msg.what = clears;
					msg.sendToTarget();
				}
			}.start();
		} else {
			// Without network the pull indicators are stopped here, since no reply will reach the
			// handler to stop them.
			mPullListView.onPullDownRefreshComplete();
			mPullListView.onPullUpRefreshComplete();
			Toast.makeText(getApplicationContext(),
					this.getResources().getString(R.string.pull_to_refresh_network_error), Toast.LENGTH_SHORT).show();
		}
	}
	
	// 获取抢客列表
	public void runGetQKCustomer(final String index,final String pageSize) {
		// A request from index "0" empties adapter2 before sending; later pages append.
		if(index.equals("0")){
			adapter2.clear();
			adapter2.notifyDataSetChanged();
			}
		if (isNetworkConnected()) {
			final String listType = type;
			final int clears = adapter2.clears;
			new Thread() {
				@Override
				public void run() {
					String resString = dao.getCustomer(
							getUser().getId(), listType, index, pageSize);
					Message msg = handler.obtainMessage();
					msg.obj = resString;
					msg.arg1 = 2;
					msg.arg2 = Integer.parseInt(listType);
					msg.what = clears;
					msg.sendToTarget();
				}
			}.start();
		} else {
			// Same no-network cleanup as the 置天 loader, for the 抢客 list.
			mPullListView2.onPullDownRefreshComplete();
			mPullListView2.onPullUpRefreshComplete();
			Toast.makeText(getApplicationContext(),
					this.getResources().getString(R.string.pull_to_refresh_network_error), Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Sends the current user, projectId and the addressbookid set by the confirm dialog; the reply
	 * arrives with arg1 = 3. When the loading dialog is already up, the tap is ignored.
	 */
	public void runRecommandCus(){
		if (isNetworkConnected()) {
			if(!loading.isShowing()){
				loading.show();
				
				new Thread() {
					@Override
					public void run() {
						String resString = dao.recommandCus(
								getUser().getId(), projectId,
								addressbookid);
						Message msg = handler.obtainMessage();
						msg.obj = resString;
						msg.arg1 = 3;
						msg.sendToTarget();

					}
				}.start();
			}
		} else {
			Toast.makeText(getApplicationContext(),
					this.getResources().getString(R.string.pull_to_refresh_network_error), Toast.LENGTH_SHORT).show();
		}
	}

}
