/*
 * Shows a prize-wheel screen. On creation it builds the views and two result dialogs, then starts
 * a background thread to load the wheel data if the network is up. requestSpin marks the wheel as
 * spinning and starts a request thread. requestPrize starts its own thread, but only once
 * prizeCode is set. When LuckyPanView reports that a spin has stopped, the callback is turned into
 * a message for handler rather than acted on directly. The activity is also the click listener for
 * the dialogs' buttons, which dismiss the dialog and may open MyPrizeActivity.
 */
package com.fennolia.fangjia;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.fennolia.fangjia.adapter.ZhuanPanAdapter;
import com.fennolia.fangjia.model.PrizeListModel;
import com.fennolia.fangjia.entity.ZhuanPanInforDate;
import com.fennolia.fangjia.view.LuckyPanView;

import java.util.ArrayList;
import java.util.List;

public class ZhuanPanActivity extends BaseActivity implements LuckyPanView.OnSpinFinishedListener {

    ImageView startButton;
    LuckyPanView luckyPan;
    private RecyclerView recyclerView;
    ZhuanPanAdapter adapter;
    TextView lookListText;
    private ImageView successCloseImage,failCloseImage;
    List<String> labels = new ArrayList<>();
    List<String> prizeNames = new ArrayList<>();
    /**
     * Starts at -1, which is outside every list index, so it cannot be mistaken for a real
     * position.
     */
    int selectedIndex = -1;
    List<ZhuanPanInforDate.SettingBean> settings = new ArrayList<>();
    List<ZhuanPanInforDate.SettingBean> pendingSettings = new ArrayList<>();
    View failView, successView;
    Dialog failDialog, successDialog;
    /**
     * Set true by requestSpin just before its thread starts.
     */
    boolean isSpinning;
    boolean isLoading;
    TextView numberText;
    Gson gson;
    TextView failNumberText,successNumberText;
    ZhuanPanInforDate zhuanPanInfo;
    boolean running;
    TextView failSeeText;
    private TextView statusText;
    RelativeLayout actionLogoLayout;
    int mode;
    String pendingText, titleText,extraText;
    PrizeListModel dataHelper;
    TextView tipText;

    /**
     * requestPrize does nothing while this is still null.
     */
    String prizeCode;
    int pageIndex;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhuan_pan);
        // initView runs before loadPanData, so the views, adapter, Gson and model objects already
        // exist when the loading thread is started.
        initView();
        loadPanData();
        // The start button is wired after the load thread has started; loadPanData returns at once
        // either way.
        startButton= (ImageView) findViewById(R.id.id_start_btn);
        startButton.setOnClickListener(new StartButtonListener(this));
    }

    private void initView() {
        gson = new Gson();
        adapter=new ZhuanPanAdapter();
        zhuanPanInfo=new ZhuanPanInforDate();
        pageTitle="大转盘";
        TitleBarHelper.setText(R.id.tv_title,pageTitle);
        TitleBarHelper.setOnClick(R.id.imageBack);
        numberText= (TextView) findViewById(R.id.tv_number);
        dataHelper=new PrizeListModel();
        // views of the two result dialogs (no prize / prize won)
        failView = LayoutInflater.from(this).inflate(R.layout.dialog_zhuanpan, null);
        // The activity itself is passed as click listener for every dialog button; onClick tells
        // them apart by view id.
        failView.findViewById(R.id.tv_again).setOnClickListener(this);
        failNumberText= (TextView) failView.findViewById(R.id.tv_fail_number);
        failSeeText= (TextView) failView.findViewById(R.id.tv_fail_see);
        failSeeText.setOnClickListener(this);
        successView = LayoutInflater.from(this).inflate(R.layout.dialog_zhuanpan_succed, null);
        lookListText= (TextView) successView.findViewById(R.id.tv_lookList);
        successView.findViewById(R.id.tv_successAgain).setOnClickListener(this);
        successView.findViewById(R.id.tv_lookList).setOnClickListener(this);
        successNumberText= (TextView) successView.findViewById(R.id.tv_success_number);
        successCloseImage= (ImageView) successView.findViewById(R.id.img_close_success);
        successCloseImage.setOnClickListener(this);
        failCloseImage= (ImageView) failView.findViewById(R.id.img_close);
        failCloseImage.setOnClickListener(this);
        luckyPan = (LuckyPanView) findViewById(R.id.id_luckypan);
        luckyPan.setOnSpinFinishedListener(this);
        actionLogoLayout= (RelativeLayout) findViewById(R.id.re_actionlogo);
        recyclerView= (RecyclerView) findViewById(R.id.recycler_zhuanpan);
        tipText = (TextView) findViewById(R.id.tv_text);
        // Vertical linear list for the recycler view, fed by adapter.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageBack:
                this.finish();
                break;
            case R.id.img_close_success:
                if(successDialog!=null && successDialog.isShowing()){
                    successDialog.dismiss();
                }
                break;
            case R.id.tv_successAgain:
                // tv_successAgain and tv_again only dismiss their dialog; they start no new spin
                // here.
                if (successDialog.isShowing()) {
                    successDialog.dismiss();
                }
                break;
            case R.id.img_close:
                if(failDialog!=null && failDialog.isShowing()){
                    failDialog.dismiss();
                }
                break;
            case R.id.tv_again:
                if(failDialog.isShowing()){
                    failDialog.dismiss();
                }
                break;
            // Both "see" buttons dismiss their dialog first and then open MyPrizeActivity.
            case R.id.tv_fail_see:
                if(failDialog.isShowing()){
                    failDialog.dismiss();
                }
                startActivity(new Intent(this,MyPrizeActivity.class));
                break;
            case R.id.tv_lookList:
                if (successDialog.isShowing()) {
                    successDialog.dismiss();
                }
                startActivity(new Intent(this, MyPrizeActivity.class));
                break;

        }
    }

    private void loadPanData(){
        // Without a connection only a toast is shown and nothing retries; the thread is started
        // only when the check passes.
        if (!isNetworkConnected()) {
            Toast.makeText(this,"网络不给力，请检查网络",Toast.LENGTH_SHORT).show();
            return;
        }
        new LoadPanDataThread(this).start();
    }


    /**
     * Called by LuckyPanView when a spin stops; the handler receives it as SPIN_FINISHED.
     */
    @Override
    public void onSpinFinished() {
        // obtainMessage ties the message to handler, so sendToTarget delivers it there; arg1
        // carries the kind code.
        android.os.Message message = handler.obtainMessage();
        message.arg1 = ZhuanPanHandler.SPIN_FINISHED;
       message.sendToTarget();
    }


    /**
     * Created as an instance field, so it exists before onCreate and before LuckyPanView can call
     * onSpinFinished.
     */
    Handler handler=new ZhuanPanHandler(this);

    final void requestPrize() {
        // A null prizeCode returns silently, before the network check, so no toast appears in that
        // case.
        if (prizeCode == null) {
            return;
        }
        if (!isNetworkConnected()) {
            Toast.makeText(this,"网络不给力，请检查网络",Toast.LENGTH_SHORT).show();
            return;
        }
        new RequestPrizeThread(this).start();
    }
    /**
     * The only precondition is the network check. No spin thread is started when the network is
     * unavailable; otherwise the wheel counts as spinning from here until the prize (or a failed reply).
     */
    final void requestSpin() {
        if (!isNetworkConnected()) {
            Toast.makeText(this,"网络不给力，请检查网络",Toast.LENGTH_SHORT).show();
            return;
        }
        // Set before start() so the flag is already true while the spin thread runs.
        isSpinning = true;
        new RequestSpinThread(this).start();
    }

}
