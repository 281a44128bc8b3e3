/*
 * Shows one finance project: a WebView loads the server's detail page for the project id in the
 * Intent. Native controls toggle collection and praise, share the page, open the customer screen
 * for a recommendation and send comments. The bottom bar and a comment editor take turns on
 * screen: the btnEdit branch opens the editor with the keyboard, and the sendMessage branch posts
 * the text and closes it. Network work runs on thread objects built with this activity, and the
 * handler field built with it gives them a route back to the main thread. needReload returns to
 * the caller through setResult on both back paths.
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

import com.fennolia.fangjia.global.AppConfig;
import com.fennolia.fangjia.view.MyRelativeLayout;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class MoneyManageDetialActivity extends BaseActivity {
    private WebView detailWebView;
    private ImageButton shareButton;
    /**
     * projectId holds the "id" extra and is used in the page URL, the share URL, the comment
     * request and the recommendation Intent.
     */
    String projectId, summary, sourceName, subtitle;
    private String title, url;
    ImageView collectionImage, praiseImage;
    /**
     * All three start false in onCreate. onClick reads collected and praised to choose between add
     * and cancel.
     */
    boolean collected, praised, needReload;
    com.fennolia.fangjia.model.MoneyManageModel model;
    /**
     * Field initialisers run before onCreate, so handler and shareListener exist before any thread
     * or share starts.
     */
    Handler handler = new MoneyManageHandler(MoneyManageDetialActivity.this);
    private UMShareListener shareListener = new MoneyManageShareListener(MoneyManageDetialActivity.this);
    private UMImage shareImage;
    /**
     * Set in onCreate; it forces the keyboard open for the editor and hides it again after
     * sending.
     */
    private InputMethodManager inputMethodManager;
    private MyRelativeLayout keyboardLayout;
    private EditText editContent;

    /**
     * bottomBar and resendLayout take turns: each click branch that changes them leaves one
     * VISIBLE and the other GONE.
     */
    LinearLayout bottomBar;
    RelativeLayout resendLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageName = "理财详情";
        setContentView(R.layout.activity_money_manage_detial);
        inputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        TitleBarHelper.setOnClick(R.id.imageBack);
        TitleBarHelper.setOnClick(R.id.btnCollection);
        TitleBarHelper.setOnClick(R.id.btnPrise);
        TitleBarHelper.setOnClick(R.id.sendMessage);
        TitleBarHelper.setOnClick(R.id.btnRecommend);
        editContent = (EditText)findViewById(R.id.editContent);
        TitleBarHelper.setText(R.id.tv_title, "理财详情");
        resendLayout = (RelativeLayout)findViewById(R.id.resendmessage);
        bottomBar = (LinearLayout)findViewById(R.id.bar_bottom);
        shareButton = (ImageButton) findViewById(R.id.imgbtn_msg);
        shareButton.setVisibility(View.VISIBLE);
        shareButton.setImageResource(R.drawable.shar_icon);
        shareButton.setOnClickListener(this);
        collectionImage = (ImageView) findViewById(R.id.imgCollection);
        praiseImage = (ImageView) findViewById(R.id.imgPrise);
        Intent intent = getIntent();
        projectId = intent.getStringExtra("id");
        title = intent.getStringExtra("title");
        url = intent.getStringExtra("url");
        // With no "url" extra the share image falls back to the bundled default picture, so the
        // share panel always has an image.
        if (url != null) {
            shareImage = new UMImage(this, url);
        } else {
            shareImage = new UMImage(this, R.drawable.pic_default);
        }
        model = new com.fennolia.fangjia.model.MoneyManageModel();
        detailWebView = (WebView) findViewById(R.id.proDetial);
        detailWebView.getSettings().setJavaScriptEnabled(true);
        // For projectId 7 and user id 5 this loads BASE_URL +
        // "Details/Financing?projectid=7&userid=5".
        detailWebView.loadUrl(AppConfig.BASE_URL + "Details/Financing?projectid=" + projectId + "&userid=" + getUser().getId());
        detailWebView.setWebViewClient(new MoneyManageWebViewClient(MoneyManageDetialActivity.this));
        detailWebView.setWebChromeClient(new MoneyWebChromeClient(MoneyManageDetialActivity.this));
        collected = false;
        praised = false;
        needReload = false;
        keyboardLayout = (MyRelativeLayout)findViewById(R.id.mainRelativeLayout);
        // The layout reports soft-keyboard changes to a listener built with this activity.
        keyboardLayout.setOnSoftKeyboardListener(new MoneyManageKeyboardListener(this));
        // Only comments load at start; MoneyManageHandler then calls loadDetail.
        loadComments();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The caller receives result code 1 with needReload before default handling closes the
            // activity.
            Intent intent = new Intent(MoneyManageDetialActivity.this, MyCollectionActivity.class);
            intent.putExtra("needReload", needReload);
            nextPageName = "我的收藏";
            setResult(1, intent);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(MoneyManageDetialActivity.this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageBack:
                // Mirrors the back-key path, so leaving by either route reports needReload.
                Intent intent = new Intent(MoneyManageDetialActivity.this, MyCollectionActivity.class);
                intent.putExtra("needReload", needReload);
                nextPageName = "我的收藏";
                setResult(1, intent);
                finish();
                break;
            // Sends the comment, then collapses the comment editor: it restores the bottom bar, clears
            // the text, drops focus and hides the keyboard. This is the reverse of the btnEdit branch.
            case R.id.sendMessage:
                // The text is read into a String before setText("") clears the field, so the
                // thread still gets the typed comment. The thread receives handler and model
                // directly along with the activity.
                new CommentSendThread(this, handler, model, projectId, editContent.getText().toString()).start();
                bottomBar.setVisibility(View.VISIBLE);
                editContent.setText("");
                // Turning focusability off means the field takes no input until the btnEdit branch
                // enables focus again.
                editContent.setFocusable(false);
                inputMethodManager.hideSoftInputFromWindow(editContent.getWindowToken(), 0);
                resendLayout.setVisibility(View.GONE);
                break;
            case R.id.btnCollection:
                if (collected) {
                    cancelCollection();
                } else {
                    addCollection();
                }
                break;
            case R.id.btnPrise:
                if (praised) {
                    cancelPraise();
                } else {
                    addPraise();
                }
                break;
            // Opens MyContract with the projectId under request code 1. Its result comes back
            // through onActivityResult, which does nothing beyond super except forward to
            // UMShareAPI.
            case R.id.btnRecommend:
                Intent recommendIntent = new Intent();
                recommendIntent.setClass(MoneyManageDetialActivity.this, MyContract.class);
                recommendIntent.putExtra("projectId",projectId);
                nextPageName = "我的客户";
                startActivityForResult(recommendIntent,1);
                break;
            case R.id.imgbtn_msg:
                new ShareAction(MoneyManageDetialActivity.this)
                        .setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                        .withMedia(shareImage)
                        .withTitle("示例应用")
                        .withTargetUrl(AppConfig.BASE_URL + "Details/Financing?projectid=" + projectId + "&userid=" + getUser().getId())
                        .withText(title)
                        .setCallback(shareListener)
                        .open();
                break;
            // btnEdit is not among the ids registered in onCreate: MoneyManageHandler registers it
            // once the comments have loaded.
            case R.id.btnEdit:
                resendLayout.setVisibility(View.VISIBLE);
                bottomBar.setVisibility(View.GONE);
                // Both focus flags must be set again before requestFocus, because the sendMessage
                // branch turned focusability off. SHOW_FORCED opens the keyboard without the user
                // touching the field.
                editContent.setFocusable(true);
                editContent.setFocusableInTouchMode(true);
                editContent.requestFocus();
                inputMethodManager.showSoftInput(editContent, InputMethodManager.SHOW_FORCED);
                break;
            default:
                break;
        }
    }
    /**
     * If the loading dialog is already showing, the tap is ignored silently. Offline, only a toast
     * is shown.
     */
    public void cancelCollection() {
        if (isNetworkConnected()) {
            if (!loading.isShowing()) {
                loading.show();
                new MoneyCancelCollectionThread(MoneyManageDetialActivity.this).start();
            }
        } else {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.pull_to_refresh_network_error), Toast.LENGTH_SHORT).show();
        }
    }

    public void addCollection() {
        // Adding a collection is the only action that requires login; without it the login screen
        // opens and no request starts.
        if (!isLoggedIn()) {
            Intent intent = new Intent();
            intent.setClass(MoneyManageDetialActivity.this, LoginActivity.class);
            nextPageName = "登录";
            startActivity(intent);
        } else {
            if (isNetworkConnected()) {
                if (!loading.isShowing()) {
                    loading.show();
                    new MoneyAddCollectionThread(MoneyManageDetialActivity.this).start();
                }
            } else {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.pull_to_refresh_network_error), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Praising uses the same dialog check and offline toast but no login check.
     */
    public void addPraise() {
        if (isNetworkConnected()) {
            if (!loading.isShowing()) {
                loading.show();
                new MoneyAddPraiseThread(MoneyManageDetialActivity.this).start();
            }
        } else {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.pull_to_refresh_network_error), Toast.LENGTH_SHORT).show();
        }
    }

    public void cancelPraise() {
        if (isNetworkConnected()) {
            if (!loading.isShowing()) {
                loading.show();
                new MoneyCancelPraiseThread(MoneyManageDetialActivity.this).start();
            }
        } else {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.pull_to_refresh_network_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * This is the first request from onCreate, and it has no loading-dialog check.
     */
    public void loadComments() {
        if (isNetworkConnected()) {
            new MoneyLoadCommentsThread(MoneyManageDetialActivity.this).start();
        } else {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.pull_to_refresh_network_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Not called from onCreate. Offline it only shows the network-error toast.
     */
    public void loadDetail() {
        if (isNetworkConnected()) {
            new MoneyLoadDetailThread(MoneyManageDetialActivity.this).start();
        } else {
            Toast.makeText(getApplicationContext(),
                    getResources().getString(R.string.pull_to_refresh_network_error), Toast.LENGTH_SHORT).show();
        }
    }
}
