/*
 * Shows one activity's detail page from values passed in the launching intent, then fetches the
 * rest in the background. onCreate fills the title, dates, picture and quota from intent extras,
 * decides whether the sign-up button is visible and enabled, and calls loadDetail. A click on the
 * button asks for confirmation only while signedUp is false. loadDetail and signUp each start a
 * worker thread only when the network is up and the shared loading dialog is not already showing,
 * so a second request cannot start while one is pending.
 */
package com.fennolia.fangjia;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fennolia.fangjia.model.DetailHelper;
import com.fennolia.fangjia.util.DateUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ActionDetailActivity extends BaseActivity{

    private SimpleDraweeView picView;
    TextView signUpButton ;
    WebView descWebView;
    DetailHelper detailHelper;
    Handler     handler;
    String      actionId;
    boolean     signedUp;
    RelativeLayout relativeLayout;
    String pendingText;

    /**
     * Parses the registration dates passed as extras; the pattern has a literal T and no zone, so
     * the text is read in the device's default time zone.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");


    @Override
    protected void onCreate( Bundle savedInstanceState ){
        super.onCreate(savedInstanceState);
        signedUp = false;
        setContentView(R.layout.activity_action_detail);
        handler = new ActionDetailHandler(ActionDetailActivity.this);
        picView = (SimpleDraweeView)findViewById(R.id.simple_detail);
        signUpButton = (TextView)findViewById(R.id.exchange);
        signUpButton.setOnClickListener(this);
        pageName = "商品详情";
        TitleBarHelper.setOnClick(R.id.imageBack);
        TitleBarHelper.setText(R.id.tv_title, "活动详情");
        TitleBarHelper.setOnClick(R.id.exchange);
        descWebView = (WebView)findViewById(R.id.desc);
        descWebView.setOnLongClickListener(new DescLongClickListener(this));
        relativeLayout = (RelativeLayout)findViewById(R.id.relative);
        Intent intent = getIntent();
        actionId = intent.getStringExtra("id");
        String begin = intent.getStringExtra("begindate");
        // Each extra is optional and a missing one leaves the layout's own text in that view; the
        // registration line and the quota line are exceptions, since every branch below sets some
        // text for them.
        if(begin!=null){
            TitleBarHelper.setText(R.id.tv_action_date, "活动时间：" + DateUtil.formatDate(begin,"yyyy-MM-dd HH:mm"));
        }
        intent.getStringExtra("enddate");
        String regBegin = intent.getStringExtra("regbegin");
        String regEnd = intent.getStringExtra("regend");
        // The registration text depends on which dates are present: both give a range joined by 至,
        // only the end gives a deadline, and otherwise the start alone is shown.
        if(regBegin!=null&&regEnd!=null)
            TitleBarHelper.setText(R.id.tv_regdate,"报名时间："+DateUtil.formatDate(regBegin,"yyyy-MM-dd")+"至"+DateUtil.formatDate(regEnd,"yyyy-MM-dd"));
        else if(regEnd!=null)
            TitleBarHelper.setText(R.id.tv_regdate,"报名截止时间："+DateUtil.formatDate(regEnd,"yyyy-MM-dd"));
        else
            TitleBarHelper.setText(R.id.tv_regdate,"报名开始时间："+DateUtil.formatDate(regBegin,"yyyy-MM-dd"));

        String title = intent.getStringExtra("name");
        if( title!=null )
            TitleBarHelper.setText(R.id.tv_title1,title);
        String url = intent.getStringExtra("picurl");
        if( url!=null )
            picView.setImageURI(url);
        String num = intent.getStringExtra("num");
        if(num!=null)
            TitleBarHelper.setText(R.id.tv_num,"名额限制："+num+"人");
        else
            TitleBarHelper.setText(R.id.tv_num,"名额限制:----");
        // The button is visible only when the caller passed "from" equal to "action"; INVISIBLE
        // still keeps its space in the layout.
        String from = intent.getStringExtra("from");
        if(from!=null&&from.equals("action"))
            signUpButton.setVisibility(View.VISIBLE);
        else
            signUpButton.setVisibility(View.INVISIBLE);

        // The button stays enabled only inside the registration window. Both tests are strict, so
        // the exact start or end instant still counts as open. A missing date or a parse failure
        // leaves the button as the layout made it.
        if(regBegin!=null&&regEnd!=null) try{
            Date regBeginDate = dateFormat.parse(regBegin);
            Date regEndDate = dateFormat.parse(regEnd);
            Date curDate = new Date();
            if(curDate.before(regBeginDate)||curDate.after(regEndDate)){
                signUpButton.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_gary_bg_1));
                signUpButton.setEnabled(false);
            }else{
                signUpButton.setEnabled(true);
            }
        }catch (ParseException ex){
            ex.printStackTrace();
        }
        detailHelper = new DetailHelper();
        loadDetail();
    }

    /**
     * Only the sign-up button and the back arrow are handled; once signedUp is true a tap on the
     * button does nothing, and what follows confirmation is left to the dialog's own listeners.
     */
    @Override
    public void onClick(View v) {
        switch ( v.getId() ){
            case R.id.exchange:
                if(!signedUp)
                    new AlertDialog.Builder(this).setMessage("确定报名？").setPositiveButton("确定", new ConfirmRegisterListener(ActionDetailActivity.this)).setNegativeButton("取消", new CancelRegisterListener(ActionDetailActivity.this)).show();
                break;
            case R.id.imageBack:
                finish();
                break;
        }
    }

    /**
     * Starts LoadActionDetailThread when online; if the loading dialog is already up the call is
     * dropped without notice, and offline only a toast appears.
     */
    public void loadDetail(){
        if( isNetworkConnected() ){
            if( !loading.isShowing() ) {
                loading.show();
                new LoadActionDetailThread(this).start();
            }
        }else{
            Toast.makeText(getApplicationContext(),getResources().getString(R.string.pull_to_refresh_network_error),Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Uses the same guard as loadDetail but starts RegisterActionThread; because both share the
     * loading dialog, a sign-up attempt while details are still loading is ignored.
     */
    public void signUp(){
        if( isNetworkConnected() ){
            if( !loading.isShowing() ){
                loading.show();
                new RegisterActionThread(this).start();
            }
        }else{
            Toast.makeText(getApplicationContext(),getResources().getString(R.string.pull_to_refresh_network_error),Toast.LENGTH_SHORT).show();
        }
    }

}
