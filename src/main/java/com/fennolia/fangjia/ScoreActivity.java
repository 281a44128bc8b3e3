/*
 * Shows the user's score, passed in as the "score" extra, above a pull-to-refresh list of score
 * records loaded page by page from ScoreDAO. Pulling down reloads from offset 0; pulling up asks
 * for the next page starting at the number of rows already shown. Each request runs on a worker
 * thread and posts the raw reply to handler, which appends the rows and decides whether more pages
 * exist.
 */
package com.fennolia.fangjia;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.lee.pullrefresh.ui.PullToRefreshBase;
import com.lee.pullrefresh.ui.PullToRefreshListView;
import com.fennolia.fangjia.adapter.ScoreAdapter;
import com.fennolia.fangjia.dao.ScoreDAO;
import com.fennolia.fangjia.util.JSONHelper;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

//查看我的积分记录
public class ScoreActivity extends BaseActivity {

	 private PullToRefreshListView mPullListView;
	 private ListView mListView;
		private ScoreAdapter adapter;
		private ScoreDAO dao;
	 
		/** Called when the activity is first created. */
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_score);
			
			viewUtil.setViewLister(R.id.imageBack);
			
			
			String score=getIntent().getStringExtra("score");
			viewUtil.setTextView(R.id.textScore,score);
			LinearLayout linearLayout = (LinearLayout) findViewById(R.id.lineList);

			// The list view is built in code and added to the lineList container rather than
			// declared in the layout.
			mPullListView = new PullToRefreshListView(this);

			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
			mPullListView.setLayoutParams(lp);
			linearLayout.addView(mPullListView);

			mPullListView.setPullRefreshEnabled(true);
			// Scroll loading stays off until the first reply arrives; handler turns it on.
			mPullListView.setScrollLoadEnabled(false);

			mListView = mPullListView.getRefreshableView();
			mListView.setSelector(R.drawable.list_selector);

			adapter =new ScoreAdapter(this);
			mListView.setAdapter(adapter);

			mPullListView
					.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
						@Override
						public void onPullDownToRefresh(
								PullToRefreshBase<ListView> refreshView) {
							Log.i("", "up");
							runGetExplist("0", adapter.pagesize + "");
						}

						@Override
						public void onPullUpToRefresh(
								PullToRefreshBase<ListView> refreshView) {

							// The offset is the current row count: with a page size of 10 and 20
							// rows loaded, this requests index "20".
							runGetExplist(adapter.getCount() + "",
									adapter.pagesize + "");
							Log.i("", "down");
						}
					});

			dao=new ScoreDAO();
			runGetExplist("0",adapter.pagesize+"");
		}
		
		@Override
		public void onClick(View view) 
		{
			switch(view.getId())
			{
			
			case R.id.imageBack:
				finish();
				break;
			}
		}
		
		public void runGetExplist(final String index,final String pageSize) {
			// A reload from index 0 clears the rows first so the reply replaces the list instead
			// of extending it; offline, the old rows are kept.
			if (index.equals("0") && isNetworkConnected()) {
				adapter.clear();
				adapter.notifyDataSetChanged();
			} 
			if (isNetworkConnected()) {
				new Thread() {
					public void run() {
						String resString = dao.getExplist(getUser().getId(),index,pageSize);
						Message msg = handler.obtainMessage();
						msg.obj = resString;
						msg.arg1 = 1;
						msg.sendToTarget();
					}
				}.start();
			} else {
				// Both indicators are stopped because nothing records which pull started the
				// request.
				mPullListView.onPullDownRefreshComplete();
				mPullListView.onPullUpRefreshComplete();
				Toast.makeText(ScoreActivity.this,
						getResources().getString(R.string.pull_to_refresh_network_error), Toast.LENGTH_SHORT).show();
			}
		}


		Handler handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				String resString = (String) msg.obj;
				switch (msg.arg1) {
				case 1:
					try {
						mPullListView.onPullDownRefreshComplete();
						mPullListView.onPullUpRefreshComplete();
						// Rows are appended in arrival order; a reply that is not a JSON array
						// throws and only shows the error toast, with both indicators already
						// stopped.
						List<JSONObject> temp = JSONHelper.JSONArray(resString);
						adapter.addAll(temp);
						adapter.notifyDataSetChanged();
						// 设置是否还有加载更多
						if (temp.size() < adapter.pagesize) {

							// A short page marks the end: with a page size of 10, a reply of 7
							// rows turns further loading off, while exactly 10 keeps it on, so a
							// last full page costs one more request.
							mPullListView.setHasMoreData(false);
						} else {
							mPullListView.setHasMoreData(true);
						}
						mPullListView.setScrollLoadEnabled(true);

					} catch (JSONException e) {
						e.printStackTrace();
						Toast.makeText(ScoreActivity.this,
								getResources().getString(R.string.pull_to_refresh_network_error), Toast.LENGTH_SHORT).show();
					}
					break;

				}
			}
		};


}
