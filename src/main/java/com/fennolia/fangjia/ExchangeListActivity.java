/*
 * Shows exchange records in a vertical RecyclerView. onCreate binds the title bar, attaches the
 * adapter and a scroll listener, sets page to 1 and then calls loadData, which starts a background
 * loader only when the network is up. The scroll listener, loader thread and handler are each
 * constructed with this activity, so the package-visible fields are reachable from them.
 */
package com.fennolia.fangjia;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.fennolia.fangjia.adapter.ExchangeRecordAdapter;
import com.fennolia.fangjia.model.ExchangeRecordModel;

public class ExchangeListActivity extends BaseActivity {

    private RecyclerView recyclerView;
    LinearLayoutManager layoutManager;
    ExchangeRecordAdapter adapter;
    ExchangeRecordModel model;
    String lastItemId;
    String pageSize = "15";
    Gson gson;
    int page;
    Handler handler = new ExchangeListHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange_list);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView = (RecyclerView)findViewById(R.id.recycler_exchange);
        pageName = "兑换记录";
        TitleBarHelper.setOnClick(R.id.imageBack);
        TitleBarHelper.setText(R.id.tv_title, "兑换记录");

        adapter = new ExchangeRecordAdapter(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        model = new ExchangeRecordModel();
        // page is set to 1 before the scroll listener is attached and before the first loadData
        // call, so the first request starts from page 1.
        page = 1;
        recyclerView.setOnScrollListener(new ExchangeScrollListener(this));
        gson = new Gson();
        loadData();
    }

    @Override
    public void onClick(View view) {
        // Only the back arrow is handled; clicks from any other view fall through and do nothing.
        switch (view.getId()) {
            case R.id.imageBack:
                finish();
                break;
        }
    }

    /**
     * Starts one loader thread per call, with no guard against a load already running. With no
     * network nothing is fetched and only a short toast is shown.
     */
    public void loadData() {
        if(isNetworkConnected()){
            new ExchangeLoadThread(this).start();
        }else{
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.pull_to_refresh_network_error), Toast.LENGTH_SHORT).show();
        }
    }

}
