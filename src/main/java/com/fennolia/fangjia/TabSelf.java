/*
 * Runs the personal center tab. It fills name, phone, sex icon, saved location and avatar from the
 * activity's user, then fetches the server profile to show the score and which sign-in block
 * applies. The profile fetch and the sign-in request each run on a worker thread, store the raw
 * reply in the shared strSelf field and post arg1 1 or 2 to handler, which dismisses the loading
 * dialog and updates views on the UI thread. The dialog also serves as a guard: while it is
 * showing, new fetch or sign-in requests are ignored, so these two never overlap. Every click
 * checks login first.
 */
package com.fennolia.fangjia;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.fennolia.fangjia.dao.MessageDAO;
import com.fennolia.fangjia.dao.TabSelfDAO;
import com.fennolia.fangjia.dialog.LoadingDialog;
import com.fennolia.fangjia.util.JSONHelper;
import com.fennolia.fangjia.util.SharedPreferencesUtil;
import com.fennolia.fangjia.util.ViewUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人中心
 * 
 */
public class TabSelf implements View.OnClickListener
{
	private View view;
	private MainActivity activity;
	private ViewUtil viewUtil;
	private boolean needFirstLoad;
	private TabSelfDAO dao;
	/**
	 * Raw reply of the latest request, written on a worker thread and read in handler.
	 */
	private String strSelf;
	/**
	 * Holds the profile's expnum string, or the sign-in result; it is null until a profile parses
	 * and is passed as the "score" extra.
	 */
	private String score;
	private LoadingDialog loading;
	private ImageView imgMsg;

	public TabSelf(View view, MainActivity activity)
	{
		this.view = view;
		this.activity = activity;
		dao = new TabSelfDAO();
		loading = LoadingDialog.createDialog(activity);
		viewUtil = activity.viewUtil;
		view.findViewById(R.id.rel1).setOnClickListener(this);
		view.findViewById(R.id.relAbout).setOnClickListener(this);
		view.findViewById(R.id.myContract).setOnClickListener(this);
		view.findViewById(R.id.myCollection).setOnClickListener(this);
		view.findViewById(R.id.myCard).setOnClickListener(this);
		view.findViewById(R.id.linearLayoutSign).setOnClickListener(this); 
		view.findViewById(R.id.btnSign).setOnClickListener(this);
		view.findViewById(R.id.btnMsg).setOnClickListener(this);
		view.findViewById(R.id.imgMsg).setOnClickListener(this);
		view.findViewById(R.id.score).setOnClickListener(this);
		

		needFirstLoad = true;
		imgMsg=(ImageView)view.findViewById(R.id.imgMsg);
	}

	/**
	 * A logged-out user gets LoginActivity, but the method continues. needFirstLoad is cleared
	 * once the fetch is started or skipped, so later visits only refresh the icon.
	 */
	public void changeCurrent()
	{
		if(!activity.isLoggedIn())
		{
			Intent intent =new Intent();
	    	intent.setClass(activity, LoginActivity.class);
	    	activity.startActivityForResult(intent, MainActivity.LOGIN_SELF);
		}
		if (needFirstLoad)
		{
			updateView();
			runGetUserInfo();
			needFirstLoad = false;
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

	private Handler handler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			switch (msg.arg1)
			{
			case 1:
				loading.dismiss();
				// An empty reply, a null reply or the literal text "null" leaves the views
				// unchanged; the dialog is already dismissed.
				if (strSelf == null || strSelf.equals("")
						|| strSelf.equals("null"))
				{
					return;
				}
				try
				{
					JSONObject json = JSONHelper.JSONTokener(strSelf);  
					score = json.getString("expnum");//当前积分
					viewUtil.setTextView(R.id.textCash, score);
					// A true flag shows the sign-in block and hides the signed block; false does
					// the reverse.
					if (json.getBoolean("ExpreienceToday"))
					{
						view.findViewById(R.id.linearLayoutSign).setVisibility(View.VISIBLE);
						view.findViewById(R.id.linearLayoutHasSign).setVisibility(View.GONE); 
					}else
					{
						view.findViewById(R.id.linearLayoutSign).setVisibility(View.GONE);
						view.findViewById(R.id.linearLayoutHasSign).setVisibility(View.VISIBLE);
					}
				} catch (JSONException e)
				{
					e.printStackTrace();
				}
				break;
			case 2: 
				loading.dismiss();
				if (strSelf == null || strSelf.equals("")
						|| strSelf.equals("null"))
				{
					return;
				}
				try
				{
					JSONObject signJson = JSONHelper.JSONTokener(strSelf);
					// On failure the server's message is toasted, and the score and blocks stay
					// unchanged.
					if (!signJson.getBoolean("success")) {
						Toast.makeText(activity, signJson.getString("message"), Toast.LENGTH_SHORT).show();
						break;
					}
					// The new score is the displayed text plus 5: "120" becomes "125". Text that
					// isn't an integer throws NumberFormatException, which the JSONException
					// handler does not catch.
					String expnum=viewUtil.getTextViewText(R.id.textCash);
					int exp=Integer.parseInt(expnum);//当前积分 
					score = (exp+5)+"";//当前积分
					viewUtil.setTextView(R.id.textCash, score);
					view.findViewById(R.id.linearLayoutSign).setVisibility(View.GONE);
					view.findViewById(R.id.linearLayoutHasSign).setVisibility(View.VISIBLE);
				}
				catch (JSONException e)
				{ 
					e.printStackTrace();
				}
				break;
			}
		}
	};

	@Override
	public void onClick(View v)
	{
		// Every click, including About, goes to LoginActivity while logged out.
		if (!activity.isLoggedIn())
		{
			Intent intent =new Intent();
	    	intent.setClass(activity, LoginActivity.class);
	    	activity.startActivityForResult(intent, MainActivity.LOGIN_SELF);
			return;
		}
		
		switch (v.getId())
		{
		case R.id.imgMsg:
		case R.id.btnMsg:
			runClearMsg();
			SharedPreferencesUtil.saveValue(activity, "hasnewmsg", "false");
			updateImgMsg();
			Intent messageIntent =new Intent();
			messageIntent.setClass(activity, MessageActivity.class);
			activity.startActivityForResult(messageIntent,MainActivity.MESSAGE);
			break;
		case R.id.rel1:
			Intent intent =new Intent();
	    	intent.setClass(activity, SelfSetActivity.class);
	    	activity.startActivityForResult(intent, MainActivity.SELF_SET);
			break; 
		case R.id.myContract:
			Intent contractIntent =new Intent();
			contractIntent.setClass(activity, MyContract.class); 
			activity.startActivity(contractIntent);
			break;
		case R.id.myCollection:
			Intent collectionIntent =new Intent();
			collectionIntent.setClass(activity, MyCollectionActivity.class); 
			activity.startActivity(collectionIntent);
			break;
		case R.id.myCard:
			Intent cardIntent =new Intent();
			cardIntent.setClass(activity, MyCardActivity.class);  
			// Passes the last known score, which is null if no profile has parsed yet.
			cardIntent.putExtra("score", score); 
			activity.startActivity(cardIntent);
			break;
		case R.id.relAbout:
			Intent aboutIntent =new Intent();
			aboutIntent.setClass(activity, AboutActivity.class);  
			activity.startActivity(aboutIntent);
			break;
		case R.id.btnSign:
			runSignForToady();
			break;
		case R.id.score:
			Intent scoreIntent = new Intent(activity, ScoreActivity.class);
			scoreIntent.putExtra("score", score);
			activity.startActivity(scoreIntent);
			break;
		default:
			break;
		}
	}

	/**
	 * Builds the view from local data only. Every "null" substring is removed from the name, so
	 * "nullLi" shows "Li". A null or empty phone shows "". The sex icon changes only for the two
	 * values matched below and is otherwise left as is. The address shows only when the stored
	 * value is neither null nor "null". Without a usable avatar URL, the default avatar drawable
	 * is set.
	 */
	public void updateView()
	{
		if (activity.getUser().getName() != null)
		{
			viewUtil.setTextView(R.id.textUserName, activity.getUser()
					.getName().replace("null", ""));
		} else
		{
			viewUtil.setTextView(R.id.textUserName, "");
		}

		if(activity.getUser().getPhone()!=null&&!activity.getUser().getPhone().equals(""))
		{
			viewUtil.setTextView(R.id.textPhone, activity.getUser().getPhone());
		}else
		{
			viewUtil.setTextView(R.id.textPhone, "");
		}

		if (activity.getUser().getSex() != null
				&& activity.getUser().getSex().equals("男"))
		{
			viewUtil.setImageViewByRes(R.id.imgSex, R.drawable.male);
		} else if (activity.getUser().getSex() != null
				&& activity.getUser().getSex().equals("女"))
		{
			viewUtil.setImageViewByRes(R.id.imgSex, R.drawable.female);
		}
		
		if (SharedPreferencesUtil.getValue(activity,"locAddress")!=null&&!SharedPreferencesUtil.getValue(activity,"locAddress").equals("null")) 
		{
			viewUtil.setTextView(R.id.textSelfAddress,SharedPreferencesUtil.getValue(activity,"locAddress"));
		}

		if (activity.getUser().getAvatarurl() != null
				&& !activity.getUser().getAvatarurl().equals("null")
				&& !activity.getUser().getAvatarurl().equals(""))
		{
			viewUtil.loadImageViewByUrl(R.id.imageView1, activity.getUser()
					.getAvatarurl(), 10);
		}else
		{
			((ImageView) view.findViewById(R.id.imageView1)).setImageResource(R.drawable.default_avatar);
		}
	}

	/**
	 * Skipped silently while the dialog is showing; offline, only a toast appears.
	 */
	public void runGetUserInfo()
	{
		if (activity.isNetworkConnected())
		{
			if (!loading.isShowing())
			{
				loading.show();
				new Thread()
				{
					public void run()
					{
						strSelf = dao.getUserInfo(activity.getUser().getId());
						Message msg = handler.obtainMessage();
						msg.arg1 = 1;
						msg.sendToTarget();
					}
				}.start();
			}
		} else
		{
			Toast.makeText(
					activity,
					activity.getResources().getString(
							R.string.pull_to_refresh_network_error), Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Like runGetUserInfo, but posts arg1 2 so handler applies the sign-in reply.
	 */
	public void runSignForToady()
	{
		if (activity.isNetworkConnected())
		{
			if (!loading.isShowing())
			{
				loading.show();
				new Thread()
				{
					public void run()
					{
						strSelf = dao.signForToady(activity.getUser().getId());
						Message msg = handler.obtainMessage();
						msg.arg1 = 2;
						msg.sendToTarget();
					}
				}.start();
			}
		} else
		{
			Toast.makeText(
					activity,
					activity.getResources().getString(
							R.string.pull_to_refresh_network_error), Toast.LENGTH_SHORT).show();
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
