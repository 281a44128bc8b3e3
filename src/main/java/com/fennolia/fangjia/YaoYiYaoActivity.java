/*
 * Runs a shake-to-draw prize game. onCreate creates the models, adapter and Gson, and inflates the
 * views for four dialogs: rules, fail, success and number. It then starts loading the game
 * settings on a background thread and attaches a shake listener to a ShakeDetector, which
 * onDestroy stops. Each dialog is built on its first show and reused after that; all share the
 * zhunpanDialog style and use this activity as the click listener for their buttons. Draw and
 * win-result requests run on background threads and need activityId to be set first.
 * playShakeAnimation and playShakeEffect supply the visual, sound and vibration feedback.
 */
package com.fennolia.fangjia;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.fennolia.fangjia.adapter.PrizeAdapter;
import com.fennolia.fangjia.model.PrizeListModel;
import com.fennolia.fangjia.model.YaoYiYaoModel;
import com.fennolia.fangjia.entity.YaoyiyaoInfor;
import com.fennolia.fangjia.util.DateUtil;
import com.fennolia.fangjia.util.ShakeDetector;

import java.text.SimpleDateFormat;
import java.util.List;

public class YaoYiYaoActivity extends BaseActivity {
    private RelativeLayout shakeUpImage;
    private RelativeLayout shakeDownImage;
    Vibrator vibrator;

    ShakeDetector shakeDetector=null;
    private Button startButton;
    RelativeLayout actionLogo;
    TextView shakeText;
    String actionName;
    int selectedIndex=-1;
    TextView numberText;
    private PrizeAdapter prizeAdapter;
    TextView failNumberText;
    TextView successSeeText;
    private View ruleView, failView, successView, numberView;
    /**
     * Each of these dialogs stays null until its show method first runs.
     */
    Dialog ruleDialog,failDialog,successDialog,numberDialog;
    private Button startPlayButton;
    private TextView actionTimeText, actionIntroText, addressText;
    private RecyclerView ruleRecycler;
    /**
     * info is non-null from onCreate onward, so the else branch of showRuleDialog runs only if
     * info is later set to null.
     */
    YaoyiyaoInfor info;
    PrizeListModel prizeListModel;
    private SimpleDateFormat dateFormat;
    String activityId;
    String timeSign;
    String timestamp;
    YaoYiYaoModel yaoYiYaoModel;
    Button ruleButton;
    Gson gson;
    /**
     * Built while the activity object is constructed, before onCreate runs, with this activity
     * passed in.
     */
    Handler handler = new YaoYiYaoHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yao_yi_yao);
        // dateFormat is set here, but the rule dialog formats its dates through DateUtil instead.
        dateFormat=new SimpleDateFormat("yyyy-MM-dd");
        yaoYiYaoModel = new YaoYiYaoModel();
        prizeListModel = new PrizeListModel();
        info=new YaoyiyaoInfor();
        // prizeAdapter must exist before initDialogs, which attaches it to the rule list.
        prizeAdapter=new PrizeAdapter();
        gson = new Gson();
        // The dialog views are inflated here, but the Dialog objects themselves are created only
        // by the show methods.
        initDialogs();
        loadSettings();
        ruleButton=(Button)findViewById(R.id.btn_rule);
        ruleButton.setOnClickListener(this);
        title = "摇一摇";
        actionLogo = (RelativeLayout) findViewById(R.id.re_actionlogo);
        shakeText=(TextView)findViewById(R.id.tv_text);
        TitleBarHelper.showView(R.id.imageBack);
        TitleBarHelper.setText(R.id.tv_title, "摇一摇");
        // The vibrator comes from the application context and is used by playShakeEffect.
        vibrator =(Vibrator)getApplication().getSystemService(VIBRATOR_SERVICE);
        shakeUpImage = (RelativeLayout) findViewById(R.id.shakeImgUp);
        shakeDownImage = (RelativeLayout) findViewById(R.id.shakeImgDown);


        // The detector is given this activity and is stopped in onDestroy.
        shakeDetector = new ShakeDetector(this);
        shakeDetector.setOnShakeListener(new YaoYiYaoShakeListener(this));
    }

    private void initDialogs() {
        //规则页面
        ruleView= LayoutInflater.from(this).inflate(R.layout.dialog_yaoyiyao_rule,null);
        startPlayButton = (Button) ruleView.findViewById(R.id.btn_startPlay);
        startPlayButton.setOnClickListener(this);
        ruleView.findViewById(R.id.img_close_rule).setOnClickListener(this);
        ruleRecycler=(RecyclerView)ruleView.findViewById(R.id.recycler_rule);
        LinearLayoutManager layoutManager=new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        ruleRecycler.setLayoutManager(layoutManager);
        ruleRecycler.setAdapter(prizeAdapter);
        addressText=(TextView)ruleView.findViewById(R.id.tv_address);
        actionTimeText=(TextView)ruleView.findViewById(R.id.tv_actionTime);
        actionIntroText=(TextView)ruleView.findViewById(R.id.tv_actionIntroduce);
        //摇奖失败
        failView=LayoutInflater.from(this).inflate(R.layout.dialog_yaoyiyao_fail,null);
        failView.findViewById(R.id.img_fail_close).setOnClickListener(this);
        failView.findViewById(R.id.tv_fail_again).setOnClickListener(this);
        failNumberText=(TextView)failView.findViewById(R.id.tv_fail_number);
        //摇奖成功
        successView=LayoutInflater.from(this).inflate(R.layout.dialog_yaoyiyao_success,null);
        successView.findViewById(R.id.img_close_success).setOnClickListener(this);
        successView.findViewById(R.id.tv_successAgain).setOnClickListener(this);
        numberText=(TextView)successView.findViewById(R.id.tv_number);
        successSeeText=(TextView)successView.findViewById(R.id.tv_successSee);
        successSeeText.setOnClickListener(this);
        numberView=LayoutInflater.from(this).inflate(R.layout.dialog_yaoyiyao_numer,null);
        numberView.findViewById(R.id.img_close_number).setOnClickListener(this);
        numberView.findViewById(R.id.tv_know).setOnClickListener(this);
        numberView.findViewById(R.id.tv_winList).setOnClickListener(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guarded because the field starts as null until onCreate assigns it.
        if(shakeDetector!=null) {
            shakeDetector.stop();
        }
    }



    // moves the upper half up and back, the lower half down and back
    public void playShakeAnimation(){
        // Each set holds two 1000 ms translations, with the second offset by 1000 ms, so each half
        // moves for 2000 ms in total. Distances are 0.4 of the view's own height.
        AnimationSet upAnimationSet=new AnimationSet(true);
        TranslateAnimation upAnimation=new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,0,
                Animation.RELATIVE_TO_SELF,0,Animation.RELATIVE_TO_SELF,
                -0.4f);
        upAnimation.setDuration(1000);

        TranslateAnimation upBackAnimation=new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,0,
                Animation.RELATIVE_TO_SELF,0,Animation.RELATIVE_TO_SELF,
                0.4f);
        upBackAnimation.setDuration(1000);
        upBackAnimation.setStartOffset(1000);

        upAnimationSet.addAnimation(upAnimation);
        upAnimationSet.addAnimation(upBackAnimation);
        shakeUpImage.startAnimation(upAnimationSet);


        // This mirrors the upper set with the signs swapped, so the two halves move in opposite
        // directions.
        AnimationSet downAnimationSet=new AnimationSet(true);
        TranslateAnimation downAnimation=new TranslateAnimation(Animation.RELATIVE_TO_SELF,0,Animation.RELATIVE_TO_SELF,0,
                Animation.RELATIVE_TO_SELF,0,Animation.RELATIVE_TO_SELF,
                0.4f);
        downAnimation.setDuration(1000);
        TranslateAnimation downBackAnimation=new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,0,
                Animation.RELATIVE_TO_SELF,0,Animation.RELATIVE_TO_SELF,
                -0.4f);
        downBackAnimation.setDuration(1000);
        downBackAnimation.setStartOffset(1000);
        downAnimationSet.addAnimation(downAnimation);
        downAnimationSet.addAnimation(downBackAnimation);
        shakeDownImage.startAnimation(downAnimationSet);
    }

    public void playShakeEffect(){
        // A new player is created on each call and released in its completion listener, so
        // overlapping shakes each get their own player.
        MediaPlayer mediaPlayer = MediaPlayer.create(this, R.raw.awe);
        mediaPlayer.setLooping(false);
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
        mediaPlayer.start();
        long[] pattern = {500,200,500,200} ;   // 停止 开启 停止 开启
        // The first value is the delay before vibrating: the device waits 500 ms, vibrates 200,
        // pauses 500, then vibrates 200, for 1400 ms in all. The -1 means no repeat.
        vibrator.vibrate(pattern,-1);
    }

    @Override
    public void onClick(View v) {
        // Most cases close the dialog whose view holds the clicked button. A dialog is always
        // built before its view can be on screen, so these dismiss calls never see a null dialog.
        // Of the dialog buttons, only tv_winList and tv_successSee also open MyPrizeActivity.
        switch (v.getId()){
            case R.id.imageBack:
                this.finish();
                break;
            case R.id.btn_rule:
                showRuleDialog();
                break;
            case R.id.img_fail_close:
                if (failDialog.isShowing()){
                    failDialog.dismiss();
                }
                break;
            case R.id.tv_fail_again:
                if (failDialog.isShowing()){
                    failDialog.dismiss();
                }
                break;
            case R.id.img_close_number:
                if (numberDialog.isShowing()){
                    numberDialog.dismiss();
                }
                break;
            case R.id.tv_know:
                if (numberDialog.isShowing()){
                    numberDialog.dismiss();
                }
                break;
            case R.id.tv_winList:
                if (numberDialog.isShowing()){
                    numberDialog.dismiss();
                }
                Intent winIntent=new Intent(this,MyPrizeActivity.class);
                startActivity(winIntent);
                break;
            case R.id.img_close_rule:
                if (ruleDialog.isShowing()){
                    ruleDialog.dismiss();
                }
                break;
            case R.id.btn_startPlay:
                if (ruleDialog.isShowing()){
                    ruleDialog.dismiss();
                }
                break;
            case R.id.img_close_success:
                if (successDialog.isShowing()){
                    successDialog.dismiss();
                }
                break;
            case R.id.tv_successAgain:
                if (successDialog.isShowing()){
                    successDialog.dismiss();
                }
                break;
            case R.id.tv_successSee:
                if (successDialog.isShowing()){
                    successDialog.dismiss();
                }
                Intent mywinIntent=new Intent(this,MyPrizeActivity.class);
                startActivity(mywinIntent);
                break;

        }
    }

    final void showRuleDialog(){
        if (info!=null){
            List<YaoyiyaoInfor.SettingBean> settingList= info.getSetting();
            // Removing with i-- keeps i on the item that slid into the freed slot. For levels
            // [一等奖, 未中奖, 未中奖, 二等奖], both 未中奖 entries go and [一等奖, 二等奖] remains. The removal is
            // made on the list that getSetting returns.
            for (int i=0;i< settingList.size();i++){
                if (settingList.get(i).getLevel().equals("未中奖")){
                    settingList.remove(i--);
                }
            }
            // The adapter's items are replaced in full on each showing, not appended to.
            prizeAdapter.items.clear();
            prizeAdapter.items.addAll(settingList);
            prizeAdapter.notifyDataSetChanged();
            // Both dates are formatted with the same day pattern and joined with " 至 ".
            String begin=DateUtil.formatDate(info.getBegin(),"yyyy-MM-dd");
            String end=DateUtil.formatDate(info.getEnd(),"yyyy-MM-dd");

            actionTimeText.setText(begin+" 至 "+end);
            // Concatenating with "" turns a null address or description into the text "null"
            // instead of throwing.
            addressText.setText(""+info.getAddress());
            actionIntroText.setText(""+info.getDesc());

            // On the first call the dialog is built and shown with its start button. On later
            // calls the start button is hidden first, so it appears only the first time the rules
            // are shown.
            if (ruleDialog==null){
                ruleDialog=new Dialog(this,R.style.zhunpanDialog);
                ruleDialog.setCanceledOnTouchOutside(true);
                ruleDialog.setContentView(ruleView);
                ruleDialog.show();
            }else {
                if (startPlayButton.getVisibility() == View.VISIBLE) {
                    startPlayButton.setVisibility(View.GONE);
                }
                ruleDialog.show();
            }
        }else{
            Toast.makeText(this,"获取数据失败,请稍后再试!",Toast.LENGTH_SHORT).show();
        }


    }

    final void showSuccessDialog(){
        if (successDialog==null){
            successDialog=new Dialog(this,R.style.zhunpanDialog);
            // Only the success and number dialogs get a dismiss listener; the fail dialog has
            // none.
            successDialog.setOnDismissListener(new SuccessDismissListener(this));
            successDialog.setCanceledOnTouchOutside(true);
            successDialog.setContentView(successView);
            successDialog.show();
        }else{
            successDialog.show();
        }
    }

    final void showFailDialog(){
        if (failDialog==null){
            failDialog=new Dialog(this,R.style.zhunpanDialog);
            failDialog.setCanceledOnTouchOutside(true);
            failDialog.setContentView(failView);
            failDialog.show();
        }else{
            failDialog.show();
        }
    }

    final void showNumberDialog(){
        if (numberDialog==null){
            numberDialog=new Dialog(this,R.style.zhunpanDialog);
            numberDialog.setOnDismissListener(new NumberDismissListener(this));
            numberDialog.setCanceledOnTouchOutside(true);
            numberDialog.setContentView(numberView);
            numberDialog.show();
        }else{
            numberDialog.show();
        }
    }


    // loads the shake settings on a background thread
    private void loadSettings() {
        // The offline case only shows a toast, and info stays the object built in onCreate.
        if(isNetworkConnected()){
            new ShakeSettingThread(this).start();
        }else {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.pull_to_refresh_network_error), Toast.LENGTH_SHORT)
                    .show();
        }
    }


    final void requestDraw() {
        // Without activityId a draw is refused with a toast, whereas requestWinResult below
        // returns silently in the same case.
        if (activityId==null){
            Toast.makeText(this,"获取数据失败,请稍后再试!",Toast.LENGTH_SHORT).show();
            return;
        }
        if (isNetworkConnected()){
            new ShakeDrawThread(this).start();
        }else{
            Toast.makeText(this,"网络不给力，请检查网络",Toast.LENGTH_SHORT).show();
        }
    }

    final void requestWinResult() {
        if (activityId!=null) {
            if (isNetworkConnected()) {
                // This uses the same connectivity check and offline toast text as requestDraw.
                new ShakeResultThread(this).start();
            } else {
                Toast.makeText(this, "网络不给力，请检查网络", Toast.LENGTH_SHORT).show();
            }
        }
    }


}
