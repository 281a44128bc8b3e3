/*
 * Shows a points-shop goods list with pull-to-refresh and the user's current score. onCreate
 * builds the list, sets page to 1 and starts two independent background requests, one for goods
 * and one for the score. Each request checks connectivity on its own, so when offline the user
 * sees two network toasts. Pull-to-refresh sets the refreshing flag and reloads goods, and a
 * scroll listener requests further pages. The handler and fields such as page, score and
 * refreshing are package-visible state shared with the helper objects, each of which receives this
 * activity.
 */
package com.fennolia.fangjia;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.gson.Gson;
import com.fennolia.fangjia.adapter.GoodsAdapter;
import com.fennolia.fangjia.model.ShopModel;

public class ShopActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    private RecyclerView recyclerView;
    GoodsAdapter adapter;
    SwipeRefreshLayout swipeRefresh;
    LinearLayoutManager layoutManager;
    ShopModel shopModel;
    boolean refreshing=false;
    String score;
    String pageSize="20";
    String goodId;
    Gson gson;
    int page;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Fresco is initialized before setContentView so the layout's image views can be inflated.
        Fresco.initialize(this);
        super.onCreate(savedInstanceState);
        title="积分商城";
        setContentView(R.layout.activity_shop);
        gson=new Gson();
        TitleBarHelper.setText(R.id.tv_title,"积分商城");
        TitleBarHelper.showView(R.id.imageBack);
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_widget);
        swipeRefresh.setOnRefreshListener(this);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView = (RecyclerView) findViewById(R.id.shop_recycler);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new GoodsAdapter(this);
        recyclerView.setAdapter(adapter);
        shopModel=new ShopModel();
        // Paging starts at 1 and must be set before the first loadGoods call, whose thread is
        // handed this activity.
        page=1;
        loadGoods();
        loadScoreInfo();
        // loads the next page when the list is scrolled to its end
        recyclerView.setOnScrollListener(new ShopScrollListener(this));
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.imageBack:
                this.finish();
                break;
        }
    }

    // requests the goods list on a background thread
    public void loadGoods(){
        if(isNetworkConnected()) {
            new GoodsListThread(this).start();
        }else{
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.pull_to_refresh_network_error), Toast.LENGTH_SHORT)
                    .show();
        }
    }

    // requests the user's score on a background thread
    public void loadScoreInfo(){
        if(isNetworkConnected()){
            new ScoreInfoThread(this).start();
        }else{
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.pull_to_refresh_network_error), Toast.LENGTH_SHORT)
                    .show();
        }
    }

    @Override
    public void onRefresh() {
        // The flag is set before loadGoods starts, and nothing in this class clears it.
        refreshing=true;
        loadGoods();
    }

    /**
     * Built while the activity object is constructed, before onCreate runs.
     */
    Handler handler = new ShopHandler(this);

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        // Only the score is reloaded here; the goods list stays as it is.
        if(resultCode==ShopDetailActivity.EXCHANGE_REQUEST_CODE){
            loadScoreInfo();
        }

    }
}
