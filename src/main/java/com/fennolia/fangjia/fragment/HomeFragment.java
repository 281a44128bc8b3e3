/*
 * Home tab that lists housing-price content in a RecyclerView backed by HomePageAdapter. Banner,
 * feed and list loads each start on their own thread object, given this fragment, when
 * BaseActivity reports a network connection; without one only a toast is shown. Pull-to-refresh
 * and a returned city choice both clear the adapter's items and start all three loads again. The
 * current city text is saved under the "CITY" preference. The message button's icon follows the
 * "hasnewmsg" preference each time the fragment resumes or is shown again.
 */
package com.fennolia.fangjia.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.fennolia.fangjia.BaseActivity;
import com.fennolia.fangjia.CitySelectorActivity;
import com.fennolia.fangjia.MessageActivity;
import com.fennolia.fangjia.R;
import com.fennolia.fangjia.adapter.HomePageAdapter;
import com.fennolia.fangjia.data.HomeCache;
import com.fennolia.fangjia.data.HomeRepository;
import com.fennolia.fangjia.util.PrefsUtil;

/**
 * 首页-房价
 */
public class HomeFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    private ImageButton messageButton;
    TextView cityText;
    int pageNumber = 0;
    int lastVisiblePosition;
    HomePageAdapter adapter;
    HomeCache homeCache;
    BaseActivity activity;
    Gson gson;
    HomeRepository homeRepository;
    LinearLayoutManager layoutManager;
    private RecyclerView recyclerView;
    SwipeRefreshLayout swipeRefreshLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Taken in onCreate, when the fragment is already attached, so getActivity() is set. The
        // cast requires a BaseActivity host, and every load's network check goes through it.
        this.activity = (BaseActivity) getActivity();
        gson = new Gson();
        homeCache = new HomeCache();
        homeRepository = new HomeRepository();
    }

    public static HomeFragment newInstance(String param1, String param2) {
        HomeFragment fragment = new HomeFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_home1, container, false);
        messageButton = (ImageButton) rootView.findViewById(R.id.imgbtn_msg);
        messageButton.setOnClickListener(this);
        //下拉
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_widget);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.title_bg_313131));
        swipeRefreshLayout.setOnRefreshListener(this);
        cityText = (TextView) rootView.findViewById(R.id.btn_left);
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rootView.findViewById(R.id.relative_left).setOnClickListener(this);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setOnScrollListener(new HomeScrollListener(this));
        //加载Data
        adapter = new HomePageAdapter(activity);
        recyclerView.setAdapter(adapter);
        //请求数据
        loadBannerData();
        loadFeedData();
        loadListData();
        // The city shown at start-up is stored trimmed under "CITY"; onActivityResult stores it
        // again after a new choice.
        PrefsUtil.putString(getActivity(), "CITY", cityText.getText().toString().trim());
        return rootView;
    }

    //刷新消息图标
    public void refreshMessageIcon() {
        String hasNewMsg = PrefsUtil.getString(getActivity(), "hasnewmsg");
        // Only the exact string "true" selects the new-message icon. A missing (null) or any other
        // value shows the default one.
        if (hasNewMsg != null && hasNewMsg.equals("true")) {
            messageButton.setImageResource(R.drawable.h_msg1);
        } else {
            messageButton.setImageResource(R.drawable.msg_w);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgbtn_msg: //进入消息列表
                Intent intent = new Intent(getActivity(), MessageActivity.class);
                startActivity(intent);
                break;
            case R.id.relative_left:            //选择城市
                Intent cityIntent = new Intent(getActivity(), CitySelectorActivity.class);
                // The request code goes out, but onActivityResult checks only the result code.
                startActivityForResult(cityIntent, CitySelectorActivity.REQUEST_CODE);
                break;
        }
    }

    //加载banner数据
    public void loadBannerData() {
        if (activity.isNetworkConnected()) {
            new HomeBannerThread(this).start();
        } else {
            Toast.makeText(getActivity(), getResources().getString(R.string.pull_to_refresh_network_error), Toast.LENGTH_SHORT).show();
        }
    }

    public static final int RESULT_CITY_SELECTED = 2;

    //选择城市返回
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 2 marks a chosen city. The Intent must then be non-null and carry a
        // "cityName" extra, since data is read without a check.
        if (resultCode == RESULT_CITY_SELECTED) {
            //获取返回的城市名
            String cityName = data.getStringExtra("cityName");
            cityText.setText(cityName);
            //清空adapter中的数据
            adapter.items.clear();
            adapter.notifyDataSetChanged();
            loadFeedData();
            loadBannerData();
            loadListData();
            PrefsUtil.putString(getActivity(), "CITY", cityText.getText().toString().trim());
        }
    }

    /**
     * Sets only the label. Unlike onActivityResult, it neither reloads data nor saves the city
     * preference.
     */
    public void setCityName(String cityName) {
        cityText.setText(cityName);
    }

    //加载列表
    public void loadListData() {
        if (activity.isNetworkConnected()) {
            new HomeListThread(this).start();
        } else {
            Toast.makeText(getActivity(), getResources().getString(R.string.pull_to_refresh_network_error), Toast.LENGTH_SHORT).show();
        }
    }

    //加载feed数据
    final void loadFeedData() {
        if (activity.isNetworkConnected()) {
            new HomeFeedThread(this).start();
        } else {
            Toast.makeText(getActivity(), getResources().getString(R.string.pull_to_refresh_network_error), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Called both here and on unhide, because a fragment shown again through show/hide gets
        // onHiddenChanged rather than onResume.
        refreshMessageIcon();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            refreshMessageIcon();
        }
    }

    @Override
    public void onRefresh() {
        // With no network nothing can reload, so the list stays and the refresh ends at once.
        if (!activity.isNetworkConnected()) {
            swipeRefreshLayout.setRefreshing(false);
            Toast.makeText(getActivity(), getResources().getString(R.string.pull_to_refresh_network_error), Toast.LENGTH_SHORT).show();
            return;
        }
        // Items are cleared before the loads start, and the adapter is notified right after
        // starting them, so the list is empty until new rows arrive.
        adapter.items.clear();
        loadFeedData();
        loadBannerData();
        loadListData();
        adapter.notifyDataSetChanged();
    }

    /**
     * Created as a field initializer, so it exists before onCreate and before any load thread
     * starts.
     */
    Handler handler = new HomeHandler(this);
}
