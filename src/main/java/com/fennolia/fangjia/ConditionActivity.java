/*
 * Shows a list of options for one filter condition and returns the tapped option to the caller.
 * The caller passes a "title" and a JSON array string as "data". Unless the title is "排序", an
 * extra "不限" option is placed first. The tap handler indexes the same listData that fills the
 * adapter, so rows and returned values stay aligned. The back key and back button return an empty
 * "data" string with result code 0, so the caller can tell a cancel from a choice.
 */
package com.fennolia.fangjia;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 选择条件列表界面
 * 
 */
public class ConditionActivity extends BaseActivity {
	private TextView titleView;
	private String title;
	private String data;
	private List<String> listData;
	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_condition);
		viewUtil.setViewLister(R.id.back);
		listView = (ListView) findViewById(R.id.list);
		
		titleView = (TextView) findViewById(R.id.textTitle);

		Intent intent = this.getIntent();
		// ①初始化列表数据并设置标题
		listData = new LinkedList<String>();
		title = intent.getStringExtra("title");
		// With a missing or empty title, no title is set and no "不限" row is added.
		if (title != null && !title.equals("")) {
			titleView.setText(title);
			if(!title.equals("排序"))
				listData.add("不限");
		}

		// ②获取传递过来的字符串
		data = intent.getStringExtra("data");
		String[] from = { "Text" }; // 映射要映射到的list_item_user_type中文本框字段
		int[] to = new int[] { R.id.type }; // 映射到list_item_user_type中文本框
		List<Map<String, ?>> list = new ArrayList<Map<String, ?>>();
		// 解析传过来的Json字符串
		JSONArray json = null;
		// If data is missing or not a JSON array, json stays null and the list holds only the "不限"
		// row, or nothing at all.
		try {
			json = new JSONArray(data);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (json != null) {
			for (int i = 0; i < json.length(); i++) {
				try {
					// Each element is added as its toString, so numbers become text: title "价格"
					// with data ["a",2] gives rows 不限, a, 2.
					listData.add(json.get(i).toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		// ③将集合的值添加到列表数据中
		for (int i = 0; i < listData.size(); i++) {
			Map<String, String> m = new HashMap<String, String>();
			m.put("Text", listData.get(i));
			list.add(m);
		}
		// ④创建适配器
		SimpleAdapter adapter = new SimpleAdapter(this, list,
				R.layout.list_item_user_type, from, to);
		// ⑤设置适配器
		listView.setAdapter(adapter);
		// ⑥点击列表添加监听
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 获取点击的数据
				String data = listData.get(position);

				// ①获取返回的意图
				Intent mIntent = new Intent();
				mIntent.putExtra("data", data);
				// 设置结果，并进行传送
				ConditionActivity.this.setResult(0, mIntent);
				ConditionActivity.this.finish();
				overridePendingTransition(R.anim.no_anim, R.anim.out_from_bottom);
			}
		});

	}

	/**
	 * 点击返回键执行方法
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent mIntent = new Intent();
			mIntent.putExtra("data", "");
			setResult(0, mIntent);
			finish();
			overridePendingTransition(R.anim.no_anim, R.anim.out_from_bottom);
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			Intent mIntent = new Intent();
			mIntent.putExtra("data", "");
			setResult(0, mIntent);
			finish();
			overridePendingTransition(R.anim.no_anim, R.anim.out_from_bottom);
			break;
		}
	}
}
