/*
 * Shows one goods item passed in through Intent extras and lets the user trade points for it.
 * onCreate copies the extras into views and skips any that are missing. The exchange button
 * compares the user's score with the item's point cost and shows a confirm dialog only when the
 * score is enough. The confirm path goes through requestExchange, which shows the shared loading
 * dialog and starts a background thread. Results come back through the handler.
 */
package com.fennolia.fangjia;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fennolia.fangjia.model.ShopDetailModel;

public class ShopDetailActivity extends BaseActivity {
    String detailTitle;
    String goodId;
    ShopDetailModel model;
    private SimpleDraweeView detailImage;
    private String score;
    private String expNum;
    /**
     * ShopActivity uses this as the result code that makes it reload the score.
     */
    public final static int EXCHANGE_REQUEST_CODE=3;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title = "商品详情";
        setContentView(R.layout.activity_shop_detail);
        TitleBarHelper.showView(R.id.imageBack);
        TitleBarHelper.setText(R.id.tv_title, "商品详情");
        TitleBarHelper.showView(R.id.exchange);
        detailImage = (SimpleDraweeView) findViewById(R.id.simple_detail);
        Intent intent = getIntent();

        // score and expNum are kept as fields because the exchange click later parses both as
        // integers.
        score=intent.getStringExtra("score");
        goodId = intent.getStringExtra("goodid");
        String name = intent.getStringExtra("name");
        String picUrl = intent.getStringExtra("picurl");
        expNum = intent.getStringExtra("expnum");
        String desc = intent.getStringExtra("desc");
        String inputDate = intent.getStringExtra("inputdate");
        String realPrice = intent.getStringExtra("realprice");
        if (name != null) {
            TitleBarHelper.setText(R.id.tv_title1, name);
        }
        if (realPrice != null) {
            TitleBarHelper.setText(R.id.tv_price, "价值" + realPrice + "元");
        }
        if (expNum != null) {
            TitleBarHelper.setText(R.id.tv_score1, expNum);
        }

        // The picture is skipped both when the extra is absent and when it is the literal text
        // "null".
        if (picUrl != null&&!picUrl.equals("null")) {
            detailImage.setImageURI(picUrl);
        }
        if (desc != null) {
            TextView descText = ((TextView) findViewById(R.id.desc));
            // The description is rendered as HTML markup, not as plain text.
            descText.setText(Html.fromHtml(desc));
        }
        model = new ShopDetailModel();


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageBack:
                this.finish();
                break;
            case R.id.exchange:
                // The two values are compared as whole numbers: a score of "80" against a cost of
                // "100" shows the shortage toast and returns before any dialog appears.
                if(Integer.parseInt(score)<Integer.parseInt(expNum)){
                    Toast.makeText(ShopDetailActivity.this,"积分不足,无法兑换!",Toast.LENGTH_SHORT).show();
                    return;
                }
                new AlertDialog.Builder(ShopDetailActivity.this)
                        .setMessage("兑换该商品需要" + expNum + "积分 \n确定兑换该商品？")
                        .setPositiveButton("确定", new ExchangeConfirmListener(this))
                        .setNegativeButton("取消", new ExchangeCancelListener())
                        .show();
                break;
        }

    }

    // sends the exchange request on a background thread while the progress dialog is shown
    public void requestExchange() {
        if (isNetworkConnected()) {
            // The loading dialog acts as a busy flag, so repeated calls start at most one exchange
            // thread while it is showing.
            if (!loading.isShowing()) {
                loading.show();
                new ExchangeThread(this).start();
            }
        } else {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.pull_to_refresh_network_error), Toast.LENGTH_SHORT)
                    .show();
        }
    }

    Handler handler = new ShopDetailHandler(this);
}
