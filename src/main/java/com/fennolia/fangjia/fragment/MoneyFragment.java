/*
 * The "赚钱" tab: a RecyclerView backed by MoneyAdapter that receives banner, feed and list loads.
 * Each load starts on its own thread object, given this fragment, when BaseActivity reports a
 * connection. The title bar's left button and icon are hidden. Pull-to-refresh clears both adapter
 * lists, items and extraItems, and starts all three loads again. The message button's icon follows
 * the "hasnewmsg" preference on resume and whenever the fragment is shown again.
 */
package com.fennolia.fangjia.fragment;

import android.annotation.TargetApi;
import android.app.Fragment;
import android.content.Intent;
import android.os.Build;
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
import com.fennolia.fangjia.MessageActivity;
import com.fennolia.fangjia.R;
import com.fennolia.fangjia.adapter.MoneyAdapter;
import com.fennolia.fangjia.data.HomeRepository;
import com.fennolia.fangjia.util.PrefsUtil;

/**
 * 首页-赚钱
 */
public class MoneyFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    private RecyclerView recyclerView;
    int pageNumber = 0;
    int lastVisiblePosition;
    BaseActivity activity;
    MoneyAdapter adapter;
    Gson gson;
    LinearLayoutManager layoutManager;
    SwipeRefreshLayout swipeRefreshLayout;
    HomeRepository homeRepository;
    private ImageButton messageButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read in onCreate, after attachment, so getActivity() is set. The loads in onCreateView
        // and onRefresh rely on it for their network check.
        activity = (BaseActivity) getActivity();
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        gson = new Gson();
        homeRepository = new HomeRepository();
        View root = inflater.inflate(R.layout.fragment_money, container, false);
        recyclerView = (RecyclerView) root.findViewById(R.id.money_recyclerview);
        root.findViewById(R.id.btn_left).setVisibility(View.GONE);
        root.findViewById(R.id.img_icon).setVisibility(View.GONE);
        TextView titleText = (TextView) root.findViewById(R.id.tv_title);
        titleText.setText("赚钱");
        messageButton = (ImageButton) root.findViewById(R.id.imgbtn_msg);
        messageButton.setOnClickListener(this);
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        swipeRefreshLayout = (SwipeRefreshLayout) root.findViewById(R.id.swipe_refresh_widget);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.title_bg_313131));
        adapter = new MoneyAdapter(activity);
        recyclerView.setOnScrollListener(new MoneyScrollListener(this));
        // The three loads start before the adapter is attached to the RecyclerView below and
        // before the refresh listener is set. The adapter itself already exists, created just
        // above.
        loadBannerData();
        loadFeedData();
        loadListData();
        //加载Data
        recyclerView.setAdapter(adapter);
        swipeRefreshLayout.setOnRefreshListener(this);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshMessageIcon();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Needed besides onResume, because showing a hidden fragment again calls onHiddenChanged,
        // not onResume.
        if (!hidden) {
            refreshMessageIcon();
        }
    }

    //刷新消息图标
    public void refreshMessageIcon() {
        String hasNewMsg = PrefsUtil.getString(getActivity(), "hasnewmsg");
        // Only the exact string "true" picks the new-message icon. Null or any other value gives
        // the default.
        if (hasNewMsg != null && hasNewMsg.equals("true")) {
            messageButton.setImageResource(R.drawable.h_msg1);
        } else {
            messageButton.setImageResource(R.drawable.msg_w);
        }
    }

    public static MoneyFragment newInstance(String param1, String param2) {
        MoneyFragment fragment = new MoneyFragment();
        return fragment;
    }

    @Override
    public void onRefresh() {
        // With no network nothing can reload, so the lists stay and the refresh ends at once.
        if (!activity.isNetworkConnected()) {
            swipeRefreshLayout.setRefreshing(false);
            Toast.makeText(getActivity(), getResources().getString(R.string.pull_to_refresh_network_error), Toast.LENGTH_SHORT).show();
            return;
        }
        // Both adapter lists are cleared before the reloads start, and the adapter is notified
        // right after, so the list is empty until new data comes in.
        adapter.items.clear();
        adapter.extraItems.clear();
        loadBannerData();
        loadFeedData();
        loadListData();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgbtn_msg: //进入消息列表
                Intent intent = new Intent(getActivity(), MessageActivity.class);
                startActivity(intent);
                break;
            // Other clicks are ignored; in this class only the message button gets this listener.
            default:
                break;
        }
    }

    //加载banner数据
    final void loadBannerData() {
        // Runs only with a connection, like the list and feed loads; otherwise only a toast is
        // shown.
        if (activity.isNetworkConnected()) {
            new MoneyBannerThread(this).start();
        } else {
            Toast.makeText(getActivity(), getResources().getString(R.string.pull_to_refresh_network_error), Toast.LENGTH_SHORT).show();
        }
    }

    //加载列表
    private void loadListData() {
        if (activity.isNetworkConnected()) {
            new MoneyListThread(this).start();
        } else {
            Toast.makeText(getActivity(), getResources().getString(R.string.pull_to_refresh_network_error), Toast.LENGTH_SHORT).show();
        }
    }

    //加载feed数据
    private void loadFeedData() {
        if (activity.isNetworkConnected()) {
            new MoneyFeedThread(this).start();
        } else {
            Toast.makeText(getActivity(), getResources().getString(R.string.pull_to_refresh_network_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Created as a field initializer, so it exists before onCreate and before any load thread
     * starts.
     */
    Handler handler = new MoneyHandler(this);
}
