/*
 * Lists the user's qiangke records in a vertical list that loads page by page. onCreate wires the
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
import com.fennolia.fangjia.adapter.MyQiangkeAdapter;
import com.fennolia.fangjia.model.MyQiangkeModel;

public class MyQiangkeActivity extends BaseActivity {
	private RecyclerView recyclerView;
	/**
	 * pageIndex is never assigned here, so it starts at the int default 0, and pageSize is the
	 * String "15".
	 */
	int pageIndex;
	String pageSize = "15";
	String listTitle;
	MyQiangkeModel model;
	MyQiangkeAdapter adapter;
	LinearLayoutManager layoutManager;
	Gson gson;
	Handler handler = new MyQiangkeHandler(MyQiangkeActivity.this);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_qiangke);
		pageName = "我的抢客";
		TitleBarHelper.setOnClick(R.id.imageBack);
		TitleBarHelper.setText(R.id.tv_title, "我的抢客");
		recyclerView = (RecyclerView)findViewById(R.id.recyclerview);
		layoutManager=new LinearLayoutManager(MyQiangkeActivity.this);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(layoutManager);
		adapter = new MyQiangkeAdapter(MyQiangkeActivity.this);
		recyclerView.setAdapter(adapter);
		recyclerView.setOnScrollListener(new MyQiangkeScrollListener(MyQiangkeActivity.this));
		model = new MyQiangkeModel();
		gson = new Gson();
		loadQiangke();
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
	public void loadQiangke() {
		if (isNetworkConnected()) {
			new MyQiangkeLoadThread(MyQiangkeActivity.this).start();
		} else {
			Toast.makeText(getApplicationContext(), getResources().getString(R.string.pull_to_refresh_network_error), Toast.LENGTH_SHORT).show();
		}
	}
}
