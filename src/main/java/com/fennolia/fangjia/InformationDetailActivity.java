/*
 * Shows one information article: a WebView loads the server's detail page for the id passed in the
 * Intent, while native title-bar buttons toggle collection and praise and open a share panel.
 * onCreate reads the extras, queues the page load, resets the collected, praised and needReload
 * flags and then calls loadDetail. Each network action runs on its own thread object built with
 * this activity, and the handler field, also built with it, gives those threads a route back to
 * the main thread. A check on the loading dialog keeps a second collection or praise request from
 * starting while one is pending, and needReload goes back to the caller when the back key is
 * pressed.
 */
package com.fennolia.fangjia;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.fennolia.fangjia.global.AppConfig;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class InformationDetailActivity extends BaseActivity {
    private WebView detailWebView;
    private ImageButton shareButton;
    /**
     * infoId holds the "id" extra and feeds both the page URL and the share target URL.
     */
    String infoId, summary, sourceName, subtitle;
    private String title, url;
    ImageView collectionImage, praiseImage;
    /**
     * collected and praised decide in onClick whether the next tap adds or cancels, and needReload
     * is what the back key reports to the caller.
     */
    boolean collected, praised, needReload;
    com.fennolia.fangjia.model.InformationModel model;

    /**
     * Field initialisers run before onCreate, so the handler exists before any thread is started.
     */
    Handler handler = new InformationHandler(InformationDetailActivity.this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageName="资讯详情";
        setContentView(R.layout.activity_information_detail);
        TitleBarHelper.setOnClick(R.id.imageBack);
        TitleBarHelper.setOnClick(R.id.btnCollection);
        TitleBarHelper.setOnClick(R.id.btnPrise);
        TitleBarHelper.setText(R.id.tv_title,"资讯详情");
        shareButton = (ImageButton) findViewById(R.id.imgbtn_msg);
        shareButton.setVisibility(View.VISIBLE);
        shareButton.setImageResource(R.drawable.shar_icon);
        shareButton.setOnClickListener(this);
        collectionImage = (ImageView) findViewById(R.id.imgCollection);
        praiseImage = (ImageView) findViewById(R.id.imgPrise);
        Intent intent = getIntent();
        infoId = intent.getStringExtra("id");
        title = intent.getStringExtra("title");
        url = intent.getStringExtra("url");
        // The "url" extra is taken as the share image address, and the image is built once here
        // and reused by every share.
        shareImage = new UMImage(this, url);
        model = new com.fennolia.fangjia.model.InformationModel();
        detailWebView = (WebView) findViewById(R.id.proDetial);
        detailWebView.getSettings().setJavaScriptEnabled(true);
        // For infoId 12 and user id 5 this loads BASE_URL + "Details/Information?sid=12&userid=5".
        detailWebView.loadUrl(AppConfig.BASE_URL + "Details/Information?sid="+infoId+"&userid=" + getUser().getId());
        detailWebView.setWebViewClient(new InformationWebViewClient(InformationDetailActivity.this));
        detailWebView.setWebChromeClient(new InformationWebChromeClient(InformationDetailActivity.this));
        // The flags start false on every create; onClick reads them but never changes them itself.
        collected = false;
        praised = false;
        needReload = false;
        // loadUrl returns at once, so the detail request started here runs alongside the page load
        // rather than after it.
        loadDetail();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageBack:
                finish();
                break;

            case R.id.btnCollection:
                // A tap while collected cancels the collection; otherwise it adds one.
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
            case R.id.imgbtn_msg:
                // The share target carries only sid, e.g. BASE_URL + "Details/Information?sid=12",
                // without the userid used for the in-app page. The "title" extra becomes the share
                // text.
                new ShareAction(InformationDetailActivity.this)
                        .setDisplayList( SHARE_MEDIA.SINA,SHARE_MEDIA.QQ,SHARE_MEDIA.QZONE,SHARE_MEDIA.WEIXIN,SHARE_MEDIA.WEIXIN_CIRCLE)
                        .withMedia(shareImage)
                        .withTitle("示例应用")
                        .withTargetUrl(AppConfig.BASE_URL + "Details/Information?sid="+infoId)
                        .withText(title)
                        .setCallback(shareListener)
                        .open();
                break;
            default:
                break;
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key sets a result. Returning super afterwards lets default handling close
        // the activity, so the caller receives result code 1 with needReload. The title-bar back
        // button in onClick finishes without setting a result.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(InformationDetailActivity.this, MyCollectionActivity.class);
            intent.putExtra("needReload",needReload);
            nextPageName="我的收藏";
            setResult(1, intent);
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to UMShareAPI so the share SDK can finish the callbacks for
        // shares it launched.
        UMShareAPI.get(InformationDetailActivity.this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * One request at a time: if the loading dialog is already showing, the tap is ignored
     * silently. With no network a toast is shown and nothing starts.
     */
    public void cancelCollection() {
        if (isNetworkConnected()) {
            if(!loading.isShowing()) {
                loading.show();
                new InformationCancelCollectionThread(InformationDetailActivity.this).start();
            }
        } else {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.pull_to_refresh_network_error), Toast.LENGTH_SHORT).show();
        }
    }

    public void addCollection() {
        // Adding a collection is the only action here that requires login. Without it the login
        // screen opens and no request is made, while the cancel and praise paths skip this check.
        if (!isLoggedIn()) {
            Intent intent = new Intent();
            intent.setClass(InformationDetailActivity.this, LoginActivity.class);
            nextPageName="登录";
            startActivity(intent);
        } else {
            if (isNetworkConnected()) {
                if(!loading.isShowing()) {
                    loading.show();
                    new AddCollectionThread(InformationDetailActivity.this).start();
                }
            } else {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.pull_to_refresh_network_error), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Uses the same loading-dialog check and offline toast as the collection methods.
     */
    public void addPraise() {
        if (isNetworkConnected()) {
            if(!loading.isShowing()) {
                loading.show();
                new AddPraiseThread(InformationDetailActivity.this).start();
            }
        } else {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.pull_to_refresh_network_error), Toast.LENGTH_SHORT).show();
        }
    }

    public void cancelPraise() {
        if (isNetworkConnected()) {
            if(!loading.isShowing()) {
                loading.show();
                new InformationCancelPraiseThread(InformationDetailActivity.this).start();
            }
        } else {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.pull_to_refresh_network_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Comments load without the loading-dialog check, so repeated calls each start a thread.
     */
    public void loadComments() {
        if (isNetworkConnected()) {
            new LoadCommentsThread(InformationDetailActivity.this).start();
        } else {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.pull_to_refresh_network_error), Toast.LENGTH_SHORT).show();
        }
    }

	/**
	 * Built with this activity during field initialisation, so the listener is ready before
	 * onCreate assigns shareImage.
	 */
	private UMShareListener shareListener=new InformationShareListener(InformationDetailActivity.this);
	private UMImage shareImage;
    /**
     * When online this starts the detail request. Offline it only shows the network-error toast,
     * and nothing here retries.
     */
    public void loadDetail() {
        if (isNetworkConnected()) {
            new LoadDetailThread(InformationDetailActivity.this).start();
        } else {
            Toast.makeText(getApplicationContext(),
                    getResources().getString(R.string.pull_to_refresh_network_error), Toast.LENGTH_SHORT).show();
        }
    }
}
