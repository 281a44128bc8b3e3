/*
 * Shows a two-tab screen in a ViewPager with a message button. The first tab is filled by
 * loadFirstTabColumns and loadFirstTabNews. The second is filled by loadSecondTab and
 * loadCategoryNews, using a category picked in a radio group. Each tab has its own refresh layout,
 * RecyclerView, adapter, page counter and pending and refreshing flags, and a pull refreshes only
 * the tab currently shown. Each load method checks the network through the host BaseActivity, then
 * either shows a toast or starts a worker thread built with this fragment. The handler, the scroll
 * listeners and the page-change listener are also given the fragment.
 */
package com.fennolia.fangjia.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.google.gson.Gson;
import com.fennolia.fangjia.BaseActivity;
import com.fennolia.fangjia.MessageActivity;
import com.fennolia.fangjia.R;
import com.fennolia.fangjia.adapter.CollegeNewsAdapter;
import com.fennolia.fangjia.adapter.CollegePagerAdapter;
import com.fennolia.fangjia.adapter.SecondNewsAdapter;
import com.fennolia.fangjia.service.CollegeService;
import com.fennolia.fangjia.util.PrefsUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class CollegeFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener,View.OnClickListener,RadioGroup.OnCheckedChangeListener{

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private View firstTabView;
    private View secondTabView;
    SwipeRefreshLayout firstRefreshLayout,secondRefreshLayout;
    BaseActivity activity;
    CollegeService service;
    Gson gson;
    private CollegePagerAdapter pagerAdapter;
    private ImageButton msgButton;
    private RecyclerView firstRecyclerView,secondRecyclerView;
    CollegeNewsAdapter firstAdapter;
    LinearLayoutManager firstLayoutManager,secondLayoutManager;
    SecondNewsAdapter secondAdapter;
    String keywordOne,keywordTwo,priceRange,sortOrder;
    private List<String> tabTitles=new ArrayList<String>();
    private List<View> pageViews=new ArrayList<View>();
    /**
     * pageSize is the string "5". category is set to "" in onCreateView, the same value a radio0
     * check sets.
     */
    String pageSize="5",category;
    /**
     * Both counters are set to 1 in onCreateView, before the first loads run.
     */
    int firstPage,secondPage;
    /**
     * The pending flags start true. A refreshing flag goes true on a pull, and for the second tab
     * also on a category change. The news loads clear it when there is no network.
     */
    boolean firstTabPending=true,secondTabPending=true,firstTabRefreshing=false,secondTabRefreshing=false;
    /**
     * Created at construction, before onCreate, and handed this fragment.
     */
    Handler handler=new CollegeHandler(this);

    /**
     * Both parameters are ignored, and no arguments bundle is set.
     */
    public static CollegeFragment newInstance(String param1, String param2) {
        CollegeFragment fragment = new CollegeFragment();

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host is cast to BaseActivity here because every load method calls
        // activity.isNetworkConnected. onCreate runs before onCreateView, so the loads started
        // there see a set activity.
        this.activity=(BaseActivity)getActivity();
        gson=new Gson();
        service=new CollegeService();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v=inflater.inflate(R.layout.fragment_college, container, false);
        msgButton=(ImageButton)v.findViewById(R.id.img_message);
        msgButton.setOnClickListener(this);
        tabLayout=(TabLayout)v.findViewById(R.id.tab_layout);
        viewPager=(ViewPager)v.findViewById(R.id.viewpager);
        // Both tabs inflate the same layout, so their refresh layout and list are looked up inside
        // each tab view rather than in v.
        firstTabView=inflater.inflate(R.layout.fragment_learn_information,null);
        firstRefreshLayout=(SwipeRefreshLayout)firstTabView.findViewById(R.id.swipe_refresh_widget);
        firstRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.title_bg_313131));
        firstRefreshLayout.setOnRefreshListener(this);
        secondTabView=inflater.inflate(R.layout.fragment_learn_information,null);
        secondRefreshLayout=(SwipeRefreshLayout)secondTabView.findViewById(R.id.swipe_refresh_widget);
        secondRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.title_bg_313131));
        secondRefreshLayout.setOnRefreshListener(this);
        // Page order here must match the title order below: index 0 is the first tab, which
        // onRefresh relies on.
        pageViews.add(firstTabView);
        pageViews.add(secondTabView);
        tabTitles.add("专栏订阅");
        tabTitles.add("头条");
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.addTab(tabLayout.newTab().setText(tabTitles.get(0)));
        tabLayout.addTab(tabLayout.newTab().setText(tabTitles.get(1)));
        pagerAdapter=new CollegePagerAdapter(pageViews,tabTitles);
        viewPager.setAdapter(pagerAdapter);

        // These two calls rebuild the tab strip from pagerAdapter, so the pages and titles given
        // to the adapter decide the final tabs.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabsFromPagerAdapter(pagerAdapter);

        firstLayoutManager=new LinearLayoutManager(activity);
        firstLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        firstRecyclerView=(RecyclerView)firstTabView.findViewById(R.id.recyclerView_infor);
        firstRecyclerView.setLayoutManager(firstLayoutManager);
        // Both adapters start from an empty LinkedList and an empty string, so the lists stay
        // blank until a load fills them.
        firstAdapter=new CollegeNewsAdapter(activity,new LinkedList<>(),"");
        firstRecyclerView.setAdapter(firstAdapter);

        secondLayoutManager=new LinearLayoutManager(activity);
        secondLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        secondRecyclerView=(RecyclerView)secondTabView.findViewById(R.id.recyclerView_infor);
        secondRecyclerView.setLayoutManager(secondLayoutManager);
        // Unlike the first adapter, this one is given the fragment rather than the activity.
        secondAdapter=new SecondNewsAdapter(this,new LinkedList<>(),"");

        secondRecyclerView.setAdapter(secondAdapter);
        viewPager.addOnPageChangeListener(new CollegeViewPagerChangeListener(this));
        category="";
        firstPage=1;
        secondRecyclerView.setOnScrollListener(new SecondScrollListener(this));
        secondPage=1;
        firstRecyclerView.setOnScrollListener(new FirstScrollListener(this));
        // Only the first tab is loaded here. Nothing in this method loads the second tab.
        loadFirstTabColumns();
        loadFirstTabNews();
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshMsgIcon();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden){
            refreshMsgIcon();
        }
    }

    public void refreshMsgIcon(){
        String hasNewMsg= PrefsUtil.getString(activity, "hasnewmsg");
        if(hasNewMsg!= null&&hasNewMsg.equals("true")){
            msgButton.setImageResource(R.drawable.h_msg1);
        }else{
            msgButton.setImageResource(R.drawable.msg_w);
        }
    }

    // reloads only the tab that is currently shown
    @Override
    public void onRefresh() {
        // Page 0 is the first tab; any other index is treated as the second tab.
        if(viewPager.getCurrentItem()==0){
            firstTabRefreshing=true;
            loadFirstTabColumns();
            loadFirstTabNews();
        }else{
            secondTabRefreshing=true;
            loadSecondTab();
            loadCategoryNews();
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // An id not listed below leaves category unchanged, but the second tab's news is still
        // reloaded.
        switch (checkedId){
            case R.id.radio0:
                category="";
                break;
            case R.id.radio1:
                category="政策研究";
                break;
            case R.id.radio2:
                category="PR聚客";
                break;
            case R.id.radio3:
                category="导客策略";
                break;
            case R.id.radio4:
                category="杀客执行";
                break;
            case R.id.radio5:
                category="资产管理";
                break;
        }
        // Marked as refreshing the same way a pull on the second tab is, so the no-network branch
        // of loadCategoryNews can clear it.
        secondTabRefreshing=true;
        loadCategoryNews();
    }

    @Override
    public void onClick(View v) {
       switch(v.getId()){
           case R.id.img_message:
               startActivity(new Intent(getActivity(), MessageActivity.class));
               break;

       }
    }

    /**
     * Like the other load methods, this shows a toast when there is no network (the two news loads
     * also end their tab's refresh) and starts a thread otherwise.
     */
    public void loadSecondTab(){

        if(!activity.isNetworkConnected()) {
            Toast.makeText(getActivity(),getResources().getString(R.string.pull_to_refresh_network_error),Toast.LENGTH_SHORT).show();
        }else{
            new SecondTabThread(this).start();
        }
    }


    /**
     * onCreateView and onRefresh call this just before loadFirstTabNews. With no network, a pull
     * on the first tab therefore shows two toasts, and only the second call ends the refresh.
     */
    public void loadFirstTabColumns(){
        if(!activity.isNetworkConnected()) {
            Toast.makeText(getActivity(),getResources().getString(R.string.pull_to_refresh_network_error),Toast.LENGTH_SHORT).show();
        }else {
            new FirstTabColumnThread(this).start();
        }
    }
    public void loadFirstTabNews(){
        if(!activity.isNetworkConnected()) {
            Toast.makeText(getActivity(),getResources().getString(R.string.pull_to_refresh_network_error),Toast.LENGTH_SHORT).show();
            // Example: a pull on tab 0 with no network sets firstTabRefreshing true in onRefresh,
            // and this line sets it false again before any thread starts.
            firstTabRefreshing=false;
            firstRefreshLayout.setRefreshing(false);
        }else {
            new FirstTabNewsThread(this).start();
        }
    }
    public void loadCategoryNews(){

        if(!activity.isNetworkConnected()) {
            Toast.makeText(getActivity(),getResources().getString(R.string.pull_to_refresh_network_error),Toast.LENGTH_SHORT).show();
            // With no network, a category change sets the flag true in onCheckedChanged, and it is
            // cleared here in the same call.
            secondTabRefreshing=false;
            secondRefreshLayout.setRefreshing(false);
        }else {
            new CategoryNewsThread(this).start();
        }
    }

}
