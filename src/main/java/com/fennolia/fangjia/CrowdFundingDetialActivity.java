/*
 * Shows a crowdfunding project in a WebView and lets the user comment, collect, praise, recommend
 * it to a contact and share it. The page URL is built from AppConfig.BASE_URL, the project id
 * extra and the current user's id, and the same URL is the share target. Collect and praise toggle
 * according to the collected and praised flags, and each direction runs its own worker thread
 * behind the shared loading dialog; loadDetail and refreshData skip that dialog. Leaving by the
 * back key or the back arrow sets result code 1 with needReload for the caller.
 */
package com.fennolia.fangjia;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.fennolia.fangjia.model.MoneyManageModel;
import com.fennolia.fangjia.global.AppConfig;
import com.fennolia.fangjia.view.MyRelativeLayout;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class CrowdFundingDetialActivity extends BaseActivity{

    private WebView detailWebView;
    MoneyManageModel    projectHelper;
    Handler handler;
    String      projectId;
    String      projectName;
    String      projectTag;
    ImageView   collectionImage;
    ImageView   priseImage;
    /**
     * collected and praised decide which request a tap sends, with true meaning the tap cancels;
     * both start false in onCreate.
     */
    boolean     collected;
    boolean     praised;
    /**
     * Returned to the caller on exit; it starts false, and here only the exit paths read it.
     */
    boolean     needReload;
    LinearLayout bottomBar;
    private MyRelativeLayout mainLayout;
    private EditText messageEdit;
    RelativeLayout resendLayout;
    private InputMethodManager inputManager;
    String      pendingText;
    private String title;
    private String url;
    private ImageButton shareButton;
    /**
     * Image shown in the share sheet: the "url" extra if given, otherwise the default picture.
     */
    private UMImage shareImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new CrowdFundingHandler(CrowdFundingDetialActivity.this);
        pageName = "众筹详情";
        setContentView(R.layout.activity_crowd_funding_detial);
        inputManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        TitleBarHelper.setOnClick(R.id.imageBack);
        TitleBarHelper.setOnClick(R.id.btnCollection);
        TitleBarHelper.setOnClick(R.id.btnPrise);
        TitleBarHelper.setOnClick(R.id.sendMessage);
        TitleBarHelper.setOnClick(R.id.btnRecommend);
        messageEdit = (EditText)findViewById(R.id.editContent);
        TitleBarHelper.setText(R.id.tv_title, "众筹详情");
        resendLayout = (RelativeLayout)findViewById(R.id.resendmessage);
        bottomBar = (LinearLayout)findViewById(R.id.bar_bottom);
        shareButton = (ImageButton)findViewById(R.id.imgbtn_msg);
        shareButton.setVisibility(View.VISIBLE);
        shareButton.setImageResource(R.drawable.shar_icon);
        shareButton.setOnClickListener(this);
        collectionImage = (ImageView)findViewById(R.id.imgCollection);
        priseImage = (ImageView)findViewById(R.id.imgPrise);
        Intent intent = getIntent();
        projectId = intent.getStringExtra("id");
        title = intent.getStringExtra("title");
        url = intent.getStringExtra("url");
        // The "url" extra is used only for the share image; the WebView loads its own address,
        // built below.
        if(url!=null)
            shareImage = new UMImage(this,url);
        else
            shareImage = new UMImage(this,R.drawable.pic_default);

        projectHelper = new MoneyManageModel();
        detailWebView = (WebView)findViewById(R.id.proDetial);
        detailWebView.getSettings().setJavaScriptEnabled(true);
        // getUser() is dereferenced here with no login check, so it has to return an object even
        // for a user who is not logged in.
        detailWebView.loadUrl(AppConfig.BASE_URL + "Details/Crowdfunding?projectid=" + projectId+"&userid="+getUser().getId());
        detailWebView.setWebViewClient(new DetailWebViewClient(CrowdFundingDetialActivity.this));
        detailWebView.setWebChromeClient(new DetailChromeClient(CrowdFundingDetialActivity.this));
        collected = false;
        praised = false;
        needReload = false;
        mainLayout = (MyRelativeLayout)findViewById(R.id.mainRelativeLayout);
        mainLayout.setOnSoftKeyboardListener(new SoftKeyboardListener(CrowdFundingDetialActivity.this));
        loadDetail();
    }

    /**
     * The back key sets the same result as the back arrow but returns super.onKeyDown, so the
     * normal back handling still finishes the activity; setResult has to come before that.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        if( keyCode==KeyEvent.KEYCODE_BACK ){
            Intent result = new Intent(CrowdFundingDetialActivity.this,MyCollectionActivity.class);
            result.putExtra("needReload",needReload);
            nextPageName = "我的收藏";
            setResult(1, result);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Forwards results to UMShareAPI so the share SDK receives the results of the apps it opened.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get( CrowdFundingDetialActivity.this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume(){
        super.onResume();

    }

    @Override
    public void onClick(View v) {
        switch ( v.getId() ){
            case R.id.imageBack:
                Intent result = new Intent(CrowdFundingDetialActivity.this,MyCollectionActivity.class);
                result.putExtra("needReload",needReload);
                nextPageName = "我的收藏";
                setResult(1, result);
                finish();
                break;
            // The thread gets the text read before the field is cleared, so clearing it right
            // after start is fine; empty text is sent as it is. The field is then made
            // unfocusable, the keyboard hidden and the bottom bar shown again, undoing btnEdit.
            case R.id.sendMessage:
                new CommentSendThread(this, handler, projectHelper, projectId, messageEdit.getText().toString()).start();
                bottomBar.setVisibility(View.VISIBLE);
                messageEdit.setText("");
                messageEdit.setFocusable(false);
                inputManager.hideSoftInputFromWindow(messageEdit.getWindowToken(),0);
                resendLayout.setVisibility(View.GONE);
                break;
            case R.id.btnCollection:
                if(collected)
                    cancelCollection();
                else
                    addCollection();
                break;
            case R.id.btnPrise:
                if(praised)
                    cancelPraise();
                else
                    praise();
                break;
            case R.id.btnRecommend:
                Intent intent = new Intent();
                intent.setClass(CrowdFundingDetialActivity.this, MyContract.class);
                intent.putExtra("projectId",projectId);
                nextPageName = "我的客户";
                // Uses request code 1; this class's onActivityResult only forwards to the share
                // SDK, so the contact screen's result is not read here.
                startActivityForResult(intent, 1);
                break;
            case R.id.imgbtn_msg:
                // The share sheet offers five platforms, with the title "示例应用", the text from the
                // "title" extra and the same page URL as the WebView; the outcome goes to
                // shareListener.
                new ShareAction(this).setDisplayList(SHARE_MEDIA.SINA,  SHARE_MEDIA.QQ,SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN,  SHARE_MEDIA.WEIXIN_CIRCLE).withMedia(shareImage)
                        .withTitle("示例应用")
                        .withTargetUrl(AppConfig.BASE_URL+"Details/Crowdfunding?projectid="+projectId+"&userid="+getUser().getId())
                        .withText(title)
                        .setCallback(shareListener)
                        .open();
                break;
            // Opens the comment editor: hides the bottom bar, shows the resend layout and forces
            // the keyboard onto messageEdit; sendMessage reverses each of these steps.
            case R.id.btnEdit:
                resendLayout.setVisibility(View.VISIBLE);
                bottomBar.setVisibility(View.GONE);
                messageEdit.setFocusable(true);
                messageEdit.setFocusableInTouchMode(true);
                messageEdit.requestFocus();
                inputManager.showSoftInput(messageEdit,InputMethodManager.SHOW_FORCED);
                break;
        }
    }

    public void cancelCollection(){
        if( isNetworkConnected() ){
            if( !loading.isShowing() ){
                loading.show();
                new CancelCollectionThread(CrowdFundingDetialActivity.this).start();
            }
        }else{
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.pull_to_refresh_network_error), Toast.LENGTH_SHORT).show();
        }
    }

    public void addCollection(){
        // Collecting is the only action that requires login; when logged out it opens
        // LoginActivity and sends nothing, so the user has to tap again after returning.
        if(!isLoggedIn()){
            Intent intent = new Intent();
            intent.setClass(CrowdFundingDetialActivity.this, LoginActivity.class);
            nextPageName = "登录";
            startActivity(intent);
        }else{
            if( isNetworkConnected() ){
                if( !loading.isShowing() ) {
                    loading.show();
                    new CollectionThread(CrowdFundingDetialActivity.this).start();
                }
            }else{
                Toast.makeText(getApplicationContext(),getResources().getString(R.string.pull_to_refresh_network_error),Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void praise(){
        if( isNetworkConnected() ){
            if( !loading.isShowing() ) {
                loading.show();
                new PraiseThread(CrowdFundingDetialActivity.this).start();
            }
        }else{
            Toast.makeText(getApplicationContext(),getResources().getString(R.string.pull_to_refresh_network_error),Toast.LENGTH_SHORT).show();
        }
    }

    public void cancelPraise(){
        if( isNetworkConnected() ){
            if( !loading.isShowing() ) {
                loading.show();
                new CancelPraiseThread(CrowdFundingDetialActivity.this).start();
            }
        }else{
            Toast.makeText(getApplicationContext(),getResources().getString(R.string.pull_to_refresh_network_error),Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Unlike the toggles, loadDetail and refreshData neither show nor check the loading dialog, so
     * they can run alongside another request.
     */
    public void loadDetail(){
        if( isNetworkConnected() ){
            new LoadCrowdDetailThread(CrowdFundingDetialActivity.this).start();
        }else{
            Toast.makeText(getApplicationContext(),getResources().getString(R.string.pull_to_refresh_network_error),Toast.LENGTH_SHORT).show();
        }
    }

    public void refreshData(){
        if( isNetworkConnected() ){
            new RefreshCrowdThread(CrowdFundingDetialActivity.this).start();
        }else{
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.pull_to_refresh_network_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Created during construction with this activity, before onCreate runs, and used only as the
     * share callback.
     */
    private UMShareListener shareListener = new ShareListener(this);
}
