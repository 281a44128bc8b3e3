/*
 * Shows a paged demand list in a pull-to-refresh list. The first display and each pull-down clear
 * the adapter and fetch from index 0, while a pull-up fetches the next page starting at the
 * current list size. Each fetch runs on a worker thread and posts its JSON reply to handler, which
 * appends it on the UI thread. Each request carries the adapter's clears value, so replies from
 * before a reset are dropped. AddQiangKe puts pushed demands at the top once a first page has
 * arrived, skipping any whose demandid is already listed, and the message icon works as on the
 * other tabs but sends logged-out users to LoginActivity.
 */
package com.fennolia.fangjia;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.lee.pullrefresh.ui.PullToRefreshBase;
import com.lee.pullrefresh.ui.PullToRefreshListView;
import com.fennolia.fangjia.adapter.QiangkeNewAdapter;
import com.fennolia.fangjia.dao.MessageDAO;
import com.fennolia.fangjia.dao.TabQiangkeDAO;
import com.fennolia.fangjia.util.JSONHelper;
import com.fennolia.fangjia.util.SharedPreferencesUtil;
import com.fennolia.fangjia.util.ViewUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TabQiangke implements View.OnClickListener
{
	private View view;
	private MainActivity activity;
	private ViewUtil viewUtil;
	/**
	 * Cleared only when a reply parses, so it gates both the reload in changeCurrent and the
	 * inserts in AddQiangKe.
	 */
	private boolean needFirstLoad;
	private PullToRefreshListView mPullListView;
	private ListView mListView;
	private QiangkeNewAdapter qingkeAdapter; 
	private TabQiangkeDAO dao;
	private ImageView imgMsg;
	/**
	 * Gives month and day followed by 24-hour time, with no year, for the pull label.
	 */
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
	
	public TabQiangke(View view,MainActivity activity)
	{
		this.view=view;
		this.activity=activity;
		viewUtil=activity.viewUtil;
		needFirstLoad=true;
		view.findViewById(R.id.btnMsg).setOnClickListener(this); 
		view.findViewById(R.id.imgMsg).setOnClickListener(this); 
		
		LinearLayout linearLayout=(LinearLayout)view.findViewById(R.id.lineList);
		 
		mPullListView =new PullToRefreshListView(activity);
		dao=new TabQiangkeDAO();
		
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT); 
		mPullListView.setLayoutParams(lp);
		linearLayout.addView(mPullListView);
		mPullListView.setPullRefreshEnabled(true);
		// With scroll loading off and pull loading on, the next page is fetched only when the user
		// pulls up at the end of the list.
		mPullListView.setScrollLoadEnabled(false);
		mPullListView.setPullLoadEnabled(true);
		mListView = mPullListView.getRefreshableView();  
	    mListView.setSelector(R.drawable.list_selector);
	    qingkeAdapter=new QiangkeNewAdapter(activity);
		qingkeAdapter.uid=activity.getUser().getId();
		// Each request asks the server for three items.
		qingkeAdapter.pagesize=3;
	    mListView.setAdapter(qingkeAdapter);
	    mListView.setDivider(null);
	    mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>()
    	{ 
    		@Override    
    		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)   
    		{  
    			setLastUpdateTime();
    			Log.i("","up");
    			// Index "0" makes runGetDemandList empty the list before fetching.
    			runGetDemandList("0",""+qingkeAdapter.pagesize);
    		}
   
    		@Override   
    		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) 
    		{ 
    			setLastUpdateTime();   
				// The current size is used as the next index: with 6 items loaded, this requests
				// index "6" with page size "3".
				runGetDemandList(""+qingkeAdapter.getList().size(),""+qingkeAdapter.pagesize); 
				Log.i("","down");
    		}  
    	});
	    
	    needFirstLoad=true;
	    imgMsg=(ImageView)view.findViewById(R.id.imgMsg);
	}
	
	private void setLastUpdateTime()
	{
		String text = formatDateTime(System.currentTimeMillis());
		mPullListView.setLastUpdatedLabel(text);
	}
	
	/**
	 * A time of 0 gives an empty label instead of a formatted date.
	 */
	private String formatDateTime(long time)
	{
		  if (0 == time)
		  {
			   return "";
		  }  

		  return mDateFormat.format(new Date(time));
	}
	
	/**
	 * The handler is built with the tab on the UI thread, so the list is touched only there. arg1
	 * 1 means the demand list arrived in msg.obj, with the adapter's clear count in msg.arg2; a
	 * reply sent before the list was last emptied is dropped, and the later load's own reply
	 * fills it. If parsing fails, needFirstLoad stays true, and the next changeCurrent loads again.
	 */
	private Handler handler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			switch (msg.arg1)
			{
			case 1: 
				if (msg.arg2 != qingkeAdapter.clears) break;
				try
				{
					// Both indicators are stopped because the same reply path serves pull-down and
					// pull-up loads.
					mPullListView.onPullDownRefreshComplete();    
					mPullListView.onPullUpRefreshComplete();  
			    	List<JSONObject> temp = JSONHelper.JSONArray((String) msg.obj);  
			    	qingkeAdapter.addAll(temp); 
			    	// Reassigned from the current user on every reply that is accepted.
			    	qingkeAdapter.uid=activity.getUser().getId();
			    	qingkeAdapter.notifyDataSetChanged();  
			    	needFirstLoad=false;
				} catch (JSONException e)
				{
					e.printStackTrace();
				}
				break; 
			}
		}
	};
	
	/**
	 * While no reply has parsed, every visit to the tab restarts the load from index 0.
	 */
	public void changeCurrent()
	{
		if(needFirstLoad){
			setLastUpdateTime();
	    	runGetDemandList("0",""+qingkeAdapter.pagesize);
		}
		updateImgMsg();
	}
	public void updateImgMsg()
	{
		String hasnewmsg=SharedPreferencesUtil.getValue(activity, "hasnewmsg");
		if(hasnewmsg!=null&&hasnewmsg.equals("true"))
		{
			imgMsg.setImageResource(R.drawable.h_msg1);
		}else
		{
			imgMsg.setImageResource(R.drawable.h_msg);
		}
	}
	
	/**
	 * Ignored until the first page has parsed. Entries are compared by their demandid strings, and
	 * the method returns on the first match. A JSONException on one entry is logged and the loop
	 * moves on, so a demand with no demandid throws on every comparison and is still inserted at
	 * position 0.
	 */
	public void AddQiangKe(JSONObject demand)
    {
		if(!needFirstLoad)
		{
			for(JSONObject object : qingkeAdapter.getList()) 
			{
				try
				{
					if(object.getString("demandid").equals(demand.getString("demandid")))
					{
						return;
					}
				} catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
			qingkeAdapter.getList().add(0,demand);
	    	qingkeAdapter.notifyDataSetChanged();  
		} 
    }
	
	@Override
	public void onClick(View v)
	{
		switch(v.getId())
		{
		case R.id.imgMsg:
		case R.id.btnMsg:
			runClearMsg();
			SharedPreferencesUtil.saveValue(activity, "hasnewmsg", "false");
			updateImgMsg();
			// The server clear and local reset have already run; logged-out users get
			// LoginActivity with LOGIN_SELF instead of the message list.
			if(!activity.isLoggedIn())
			{  
				Intent intent =new Intent();
		    	intent.setClass(activity, LoginActivity.class);
		    	activity.startActivityForResult(intent, MainActivity.LOGIN_SELF);
			    break;
			}
			Intent intent =new Intent();
	    	intent.setClass(activity, MessageActivity.class);
	    	activity.startActivityForResult(intent, MainActivity.MESSAGE);
			break;
		default:
			break;
		}
	}
	
	/**
	 * The index and page size are passed as strings straight to the DAO. Offline, both indicators
	 * stop and a toast appears, and a list emptied for index "0" stays empty.
	 */
	public void runGetDemandList(final String index,final String pageSize)
	{ 
		if(index.equals("0"))
		{
			qingkeAdapter.clear();
			qingkeAdapter.notifyDataSetChanged();  
		}
		// Captured after the clear, so a fresh load's stamp matches the new count while older
		// in-flight replies no longer do.
		final int clears = qingkeAdapter.clears;
		if(activity.isNetworkConnected())
		{
			new Thread()
			{
				public void run()
				{
					// Each load hands its own reply on in its message, read later in the handler.
					String resString=dao.getDemandList(activity.getUser().getId(), index, pageSize);
					Message msg = handler.obtainMessage();
					msg.obj=resString;
					msg.arg1=1;
					msg.arg2=clears;
					msg.sendToTarget();
				}
			}.start();
		}else
		{
			mPullListView.onPullDownRefreshComplete();
			mPullListView.onPullUpRefreshComplete();
			Toast.makeText(activity, activity.getResources().getString(R.string.pull_to_refresh_network_error), Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Fire-and-forget server clear; nothing is sent while offline.
	 */
	public void runClearMsg() 
	{ 
		if(activity.isNetworkConnected())
		{
			new Thread()
			{
				public void run()
				{
					MessageDAO dao=new MessageDAO();
					dao.clearnewmsg(activity.getUser().getId());	
				}
			}.start();
		}
	}
}
