/*
 * Shows a pull-to-refresh vertical list whose header holds three entries that open the shop,
 * ZhuanPan and YaoYiYao screens, plus a message button that opens the message screen. onCreateView
 * builds the views and adapters. Every onResume reloads the list and re-picks the message icon,
 * and a pull sets the refreshing flag before the same load runs. loadActions checks the network
 * through the host BaseActivity, then either ends any refresh with a toast or starts an
 * ActionLoadThread that is given this fragment. The message icon follows the "hasnewmsg"
 * preference, which is read again whenever the fragment is shown.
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
import com.fennolia.fangjia.MessageActivity;
import com.fennolia.fangjia.R;
import com.fennolia.fangjia.ShopActivity;
import com.fennolia.fangjia.YaoYiYaoActivity;
import com.fennolia.fangjia.ZhuanPanActivity;
import com.fennolia.fangjia.adapter.ActionAdapter;
import com.fennolia.fangjia.service.ActionService;
import com.fennolia.fangjia.util.PrefsUtil;

public class ActionFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener,View.OnClickListener{

    private RecyclerView recyclerView;
    SwipeRefreshLayout refreshLayout;
    ActionAdapter adapter;
    com.b.a.a.c.c headerAdapter;
    private ImageButton msgButton;
    private LinearLayoutManager layoutManager;
    BaseActivity activity;
    ActionService service;
    Gson gson;
    String lastRequestTag;
    /**
     * Kept as the string "15" rather than a number.
     */
    String pageSize="15";
    /**
     * Set true by a pull in onRefresh; the no-network branch of loadActions sets it false again.
     */
    boolean refreshing=false;
    private boolean loading=false;
    /**
     * Both parameters are ignored, and the fragment is returned without an arguments bundle.
     */
    public static ActionFragment newInstance(String param1, String param2) {
        ActionFragment fragment = new ActionFragment();
        return fragment;
    }

    /**
     * Built when the fragment is constructed, before any view exists, and handed this fragment.
     */
    Handler handler=new ActionHandler(this);
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        gson=new Gson();
        service=new ActionService();
        // The host must be a BaseActivity, because loadActions asks it for network state; any
        // other host makes this cast throw ClassCastException.
        activity=(BaseActivity)getActivity();
        adapter=new ActionAdapter(activity);
        View v=inflater.inflate(R.layout.fragment_action, container, false);
        msgButton=(ImageButton)v.findViewById(R.id.imgbtn_msg);
        recyclerView=(RecyclerView)v.findViewById(R.id.recyclerview);
        refreshLayout=(SwipeRefreshLayout)v.findViewById(R.id.swipe_refresh_widget);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.title_bg_313131));
        // The shared title bar's left button and icon are hidden on this screen, leaving only the
        // title and the message button.
        v.findViewById(R.id.btn_left).setVisibility(View.GONE);
        v.findViewById(R.id.img_icon).setVisibility(View.GONE);
        msgButton.setOnClickListener(this);
        TextView titleText = (TextView) v.findViewById(R.id.tv_title);
        titleText.setText("活动");
        layoutManager=new LinearLayoutManager(this.getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // wraps the list adapter so a header view can be added
        headerAdapter=new com.b.a.a.c.c(adapter);
        // Inflated with a null parent, so the header root's layout params are not resolved against
        // the RecyclerView.
        View headerView=inflater.inflate(R.layout.item_action_header,null);
        headerView.findViewById(R.id.rlayout_shopping).setOnClickListener(this);
        headerView.findViewById(R.id.re_yaoyiyao).setOnClickListener(this);

        headerView.findViewById(R.id.rlayout_zhuangpan).setOnClickListener(this);

        headerAdapter.a(headerView);
        recyclerView.setAdapter(headerAdapter);

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, so coming back from any screen opened by onClick fetches the
        // list again.
        loadActions();
        refreshMsgIcon();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden){
            refreshMsgIcon();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.imgbtn_msg:
                startActivity(new Intent(getActivity(), MessageActivity.class));
                break;
            case R.id.rlayout_shopping:{
                Intent intent=new Intent(getActivity(), ShopActivity.class);
                startActivity(intent);
            }
            break;
            case R.id.rlayout_zhuangpan:{
                Intent intent=new Intent(getActivity(), ZhuanPanActivity.class);
                startActivity(intent);
            }
            break;
            case R.id.re_yaoyiyao:{
                Intent intent=new Intent(getActivity(), YaoYiYaoActivity.class);
                startActivity(intent);
            }
            break;
        }
    }
    /**
     * The highlighted icon is used only when the stored value is exactly "true"; a missing value,
     * null or any other string gives the plain icon.
     */
    public void refreshMsgIcon(){
        String hasNewMsg= PrefsUtil.getString(getActivity(),"hasnewmsg");
        if(hasNewMsg!= null&&hasNewMsg.equals("true")){
            msgButton.setImageResource(R.drawable.h_msg1);
        }else{
            msgButton.setImageResource(R.drawable.msg_w);
        }
    }
    public void loadActions(){

        // With no network, a toast is shown, any refresh ends and no load thread starts.
        if(!activity.isNetworkConnected()) {
            Toast.makeText(getActivity(),getResources().getString(R.string.pull_to_refresh_network_error),Toast.LENGTH_SHORT).show();
            refreshing=false;
            refreshLayout.setRefreshing(false);
        }else{

            // The thread receives the fragment itself, and this method does not touch the
            // refreshing or loading flags on this path.
            new ActionLoadThread(this).start();
        }
    }

    @Override
    public void onRefresh() {
        // The flag is set before loading, so that with no network loadActions can clear it and
        // stop the spinner at once.
        refreshing=true;
        loadActions();
    }

}
