/*
 * Builds the order list at runtime. A PullToRefreshListView is created in code and added to the
 * lineList container, and its inner ListView gets the adapter and the item-click listener.
 * loadOrders then starts a background loader thread. A pullType of "0" means a fresh load that
 * empties the adapter first, and the last item id travels with each request. updateRefreshTime
 * stamps the list's last-updated label through formatTime.
 */
package com.fennolia.fangjia;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lee.pullrefresh.ui.PullToRefreshListView;
import com.fennolia.fangjia.adapter.OrderAdapter;
import com.fennolia.fangjia.model.OrderModel;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * "My orders" list. Pull-to-refresh is switched off; reaching the end of the list loads the next
 * page.
 */
public class GenDanActivity extends BaseActivity {
	private ListView listView;
	PullToRefreshListView refreshView;
    OrderAdapter adapter;
    String userId;
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");
    Handler handler = new GenDanHandler(this);
    OrderModel model;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageName = "跟单";
        setContentView(R.layout.activity_gen_dan);

        ((TextView)findViewById(R.id.tv_title)).setText("我的跟单");
        ((ImageButton)findViewById(R.id.imgbtn_msg)).setOnClickListener(this);
        ((ImageButton)findViewById(R.id.imageBack)).setOnClickListener(this);

        LinearLayout lineList = (LinearLayout)findViewById(R.id.lineList);
        refreshView = new PullToRefreshListView(this);
        refreshView.setPullRefreshEnabled(false);
        model = new OrderModel();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        refreshView.setLayoutParams(params);
        lineList.addView(refreshView);
        refreshView.setPullRefreshEnabled(false);
        refreshView.setScrollLoadEnabled(true);
        listView = refreshView.getRefreshableView();
        //设置选中颜色
        listView.setSelector(R.drawable.list_selector);
        //取消分割线
        listView.setDivider(null);
        
        // 初始化ListView数据
        adapter = new OrderAdapter(this);
        listView.setOnItemClickListener(new GenDanItemClickListener(this));
        listView.setAdapter(adapter);
        //设置刷新监听器
        refreshView.setOnRefreshListener(new GenDanRefreshListener(this));
        // The first load is a fresh one; adapter.lastId is turned into a string by concatenating
        // it with "".
        loadOrders("0", adapter.lastId + "");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imageBack:
                finish();
                break;
            // The message button opens MessageActivity; the back arrow closes this screen.
            case R.id.imgbtn_msg:
                startActivity(new Intent(GenDanActivity.this, MessageActivity.class));
                break;
        }
    }

    /**
     * A time of 0 yields an empty label; any other millisecond value is printed as month-day
     * hour:minute in the default time zone.
     */
    private String formatTime(long time) {
        String ret;
        if (0 == time) {
            ret = "";
        } else {
            ret = dateFormat.format(new Date(time));
        }
        return ret;
    }

    final void updateRefreshTime() {
        final long time;
        // The current clock is never 0, so the label set here is never empty.
        time = System.currentTimeMillis();
        String label = formatTime(time);
        refreshView.setLastUpdatedLabel(label);
    }

    public void loadOrders(String pullType, String lastItemId) {
        // A fresh load clears and redraws the list before the network check, so when offline the
        // list is left empty and only the toast appears; any other pullType keeps the current
        // rows.
        if (pullType.equals("0")) {
            adapter.clearData();
            adapter.notifyDataSetChanged();
        }
        if (isNetworkConnected()) {
            new GenDanLoadThread(this, pullType, lastItemId).start();
        } else {
            Toast.makeText(this, getResources().getString(R.string.pull_to_refresh_network_error), Toast.LENGTH_SHORT).show();
        }
     }

}
