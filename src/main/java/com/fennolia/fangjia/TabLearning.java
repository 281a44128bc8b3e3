/*
 * Hosts the learning tab's study pages in a WebView, loading them only the first time the tab
 * becomes current and showing a loading dialog until the page reports full progress. Links on the
 * configured site's host over http or https stay in the WebView, and any other link goes to the
 * system through ACTION_VIEW. Page script reaches toDetail through the "FangJiaKe" bridge to open
 * LearningActivity with an id and an optional title and url. The message icon follows the
 * "hasnewmsg" preference, and tapping it clears the flag on the server and locally before opening
 * MessageActivity.
 */
package com.fennolia.fangjia;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.fennolia.fangjia.dao.MessageDAO;
import com.fennolia.fangjia.dialog.LoadingDialog;
import com.fennolia.fangjia.global.Config;
import com.fennolia.fangjia.util.SharedPreferencesUtil;
import com.fennolia.fangjia.util.ViewUtil;

@SuppressLint("JavascriptInterface")
public class TabLearning implements View.OnClickListener
{
	private WebView web;
	private LoadingDialog loading;
	/**
	 * True until changeCurrent has issued the first page load; after that, changeCurrent only
	 * refreshes the message icon.
	 */
	private boolean needFirstLoad;
	private MainActivity activity;
	private ViewUtil viewUtil;
	private ImageView imgMsg;
	private View view;
	
	public TabLearning(View view, MainActivity activity)
	{
		this.view=view;
		this.activity=activity;
		loading=LoadingDialog.createDialog(activity);
		viewUtil=activity.viewUtil;
		view.findViewById(R.id.imgMsg).setOnClickListener(this); 
		needFirstLoad=true;
		imgMsg=(ImageView)view.findViewById(R.id.imgMsg);
		
		web=(WebView)view.findViewById(R.id.webViewStudy);
		web.getSettings().setJavaScriptEnabled(true);
		web.setWebViewClient(new WebViewClient(){
			// Both branches return true, so the WebView never navigates by itself: same-site links
			// are reloaded explicitly and all others are offered to another app. A mailto: link,
			// for example, fails isSiteUrl and goes to ACTION_VIEW; if no app handles it, the
			// exception is printed and the link is dropped.
			public boolean shouldOverrideUrlLoading(WebView view,   String url)  
			{                
				if (isSiteUrl(url))
				{
					view.loadUrl(url); 
					return true;
				}
				try
				{
					activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				} catch (ActivityNotFoundException e)
				{
					e.printStackTrace();
				}
				return true;
			}
		});
		
		// Page JavaScript sees this object under the name "FangJiaKe", and only its
		// @JavascriptInterface methods are callable.
		web.addJavascriptInterface(new WebAppInterface(activity), "FangJiaKe"); 
	}
	
	/**
	 * Returns true only for http or https URLs whose host equals the host of Config.webUrl,
	 * ignoring case. A null url, a URL with no scheme or host such as "Study/x", or a config URL
	 * without a host gives false.
	 */
	private boolean isSiteUrl(String url)
	{
		if (url == null)
		{
			return false;
		}
		Uri target = Uri.parse(url);
		String scheme = target.getScheme();
		String host = target.getHost();
		String siteHost = Uri.parse(Config.webUrl).getHost();
		return scheme != null && host != null && siteHost != null
				&& (scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https"))
				&& host.equalsIgnoreCase(siteHost);
	}
	
	public void changeCurrent()
	{
		if(needFirstLoad)
		{
			if(activity.isLoggedIn())
			{
				// The logged-in user's id is appended as the id query parameter; anonymous
				// visitors get the same page without it.
				web.loadUrl(Config.webUrl+"Study/newindex?id="+activity.getUser().getId());
			}else{
				web.loadUrl(Config.webUrl+"Study/newindex");
			}
			 
			needFirstLoad=false;
			// The load is asynchronous, so the client installed here still receives its progress
			// callbacks, and reaching 100 closes the dialog shown just below.
			web.setWebChromeClient(new WebChromeClient() {
				public void onProgressChanged(WebView view, int newProgress) {
					super.onProgressChanged(view, newProgress);                      
					if (newProgress == 100) {  loading.dismiss();}
				}});
			loading.show();
		}
		updateImgMsg();
	}
	
	
	/**
	 * Only the exact string "true" selects the h_msg1 drawable; a missing value or any other value
	 * shows h_msg.
	 */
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
	
	public void onClick(View v) 
	{
		switch(v.getId())
		{
		case R.id.imgMsg:
		case R.id.btnMsg:
			
			// The server clear runs in the background, while the local flag and icon are reset
			// before MessageActivity opens, so the icon is already plain on return.
			runClearMsg();
			SharedPreferencesUtil.saveValue(activity, "hasnewmsg", "false");
			updateImgMsg(); 
			Intent messageIntent =new Intent();
			messageIntent.setClass(activity, MessageActivity.class);
			activity.startActivityForResult(messageIntent,MainActivity.MESSAGE);
			break;
			
		default:
			break;
		}
	}
	 
	private class WebAppInterface {
	    Context mContext;
        WebAppInterface(Context c) {
	        mContext = c;
	    } @JavascriptInterface
	    public void toDetail(String para){ 
	    	// The '$' is escaped because split takes a regex. The parts give the id, then an
	    	// optional title and url, and extra parts are ignored. "12$Intro$u" yields all three
	    	// extras, while "12$$" yields only the id because split drops trailing empty strings.
	    	String[] pars=para.split("\\$");
	    	Intent detailIntent =new Intent();
	    	detailIntent.putExtra("id",pars[0]);
	    	if(pars.length>1)
	    	{
		    	detailIntent.putExtra("title",pars[1]);
	    	}
	    	if(pars.length>2)
	    	{
		    	detailIntent.putExtra("url",pars[2]);	    		
	    	}
	    	detailIntent.setClass(activity, LearningActivity.class);
			activity.startActivity(detailIntent);
	    }
	}
	
	/**
	 * Fire-and-forget: nothing reports back, and nothing is sent when the network is down, though
	 * callers still reset the local flag.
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
