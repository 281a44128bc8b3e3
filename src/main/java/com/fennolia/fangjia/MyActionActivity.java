/*
 * Lists the user's activities in a two-column grid that loads page by page. onCreate builds the
 * grid with its spacing and adapter, creates the model and Gson parser, starts the first load and
 * then attaches a scroll listener. The load thread, handler, span lookup and scroll listener are
 * each built with this activity, so they share its pageIndex, pageSize, model, adapter and gson
 * fields.
 */
package com.fennolia.fangjia;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.fennolia.fangjia.adapter.MyActionAdapter;
import com.fennolia.fangjia.util.SpaceItemDecoration;

public class MyActionActivity extends BaseActivity {
	private RecyclerView recyclerView;
	int pageIndex;
	/**
	 * The page size is held as the String "15" rather than as a number.
	 */
	String pageSize = "15";
	String sortOrder;
	com.fennolia.fangjia.model.MyActionModel model;
	GridLayoutManager gridLayoutManager;
	com.fennolia.fangjia.adapter.MyActionAdapter adapter;
	Gson gson;
	Handler handler = new MyActionHandler(MyActionActivity.this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_action);
		pageName = "我的活动";
		TitleBarHelper.setOnClick(R.id.imageBack);
		TitleBarHelper.setText(R.id.tv_title,"我的活动");
		recyclerView = (RecyclerView)findViewById(R.id.myaction_recycler);
		SpaceItemDecoration space=new SpaceItemDecoration(30);
		// Each row has two spans. The lookup built with this activity decides, for each position,
		// how many of the two columns an item fills.
		gridLayoutManager =new GridLayoutManager(this,2);
		gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(gridLayoutManager);
		gridLayoutManager.setSpanSizeLookup(new MyActionSpanSizeLookup(MyActionActivity.this));
		adapter = new MyActionAdapter(MyActionActivity.this);
		recyclerView.addItemDecoration(space);
		recyclerView.setAdapter(adapter);
		model = new com.fennolia.fangjia.model.MyActionModel();
		gson = new Gson();
		loadActions();
		// pageIndex is already 0 as an int default, and this assignment runs after loadActions has
		// started its thread.
		pageIndex = 0;
		recyclerView.setOnScrollListener(new MyActionScrollListener(MyActionActivity.this));
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.imageBack:
				finish();
				break;
		}
	}
	public void loadActions() {
		if (isNetworkConnected()) {
			new MyActionLoadThread(MyActionActivity.this).start();
		} else {
			Toast.makeText(getApplicationContext(),
					getResources().getString(R.string.pull_to_refresh_network_error), Toast.LENGTH_SHORT).show();
		}
	}
}
