/*
 * Lists the user's prizes in a vertical list that loads page by page. onCreate wires the
 * RecyclerView to its adapter and a scroll listener, creates the model and Gson parser, then
 * starts the first load. The load thread, handler and scroll listener are built with this activity
 * and share its pageIndex, pageSize, model, adapter and gson fields.
 */
package com.fennolia.fangjia;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.fennolia.fangjia.adapter.MyPrizeAdapter;

public class MyPrizeActivity extends BaseActivity{
	private RecyclerView recyclerView;
	/**
	 * pageIndex is never assigned here, so it starts at the int default 0, and pageSize is the
	 * String "15".
	 */
	int pageIndex;
	String pageSize = "15";
	String listTitle;
	com.fennolia.fangjia.model.MyPrizeModel model;
	MyPrizeAdapter adapter;
	LinearLayoutManager layoutManager;
	Gson gson;
	Handler handler = new MyPrizeHandler(MyPrizeActivity.this);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zhuan_pan_list);
		pageName = "我的奖品";
		TitleBarHelper.setText(R.id.tv_title, "我的奖品");
		TitleBarHelper.setOnClick(R.id.imageBack);
		recyclerView = (RecyclerView)findViewById(R.id.recyclerview);
		layoutManager=new LinearLayoutManager(MyPrizeActivity.this);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(layoutManager);
		adapter = new MyPrizeAdapter(MyPrizeActivity.this);
		recyclerView.setAdapter(adapter);
		recyclerView.setOnScrollListener(new MyPrizeScrollListener(MyPrizeActivity.this));
		model = new com.fennolia.fangjia.model.MyPrizeModel();
		gson = new Gson();
		loadPrizes();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.imageBack:
				finish();
				break;
		}
	}
	/**
	 * Offline this only shows the network-error toast. There is no loading-dialog check, so
	 * overlapping calls each start a thread.
	 */
	public void loadPrizes() {
		if (isNetworkConnected()) {
			new MyPrizeLoadThread(MyPrizeActivity.this).start();
		} else {
			Toast.makeText(getApplicationContext(), getResources().getString(R.string.pull_to_refresh_network_error), Toast.LENGTH_SHORT).show();
		}
	}
}
