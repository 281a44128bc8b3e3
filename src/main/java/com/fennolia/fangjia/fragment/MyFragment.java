/*
 * Shows the signed-in user's profile page: name, sex icon, avatar, three counters read from the
 * user object, a sign-in button and a message icon, and opens a separate screen for each tappable
 * row. The hosting BaseActivity supplies the user object and the connection check, and UserService
 * calls run on plain background threads. Their results come back to the main thread through
 * refreshHandler as message 0 (counters after fetchData) or 1 (the sign-in reply). onCreate must
 * run before onCreateView, since view setup and every network call read baseActivity and
 * userService. onResume sends guests to the login screen; for a signed-in user it resyncs and
 * redraws the profile.
 */
package com.fennolia.fangjia.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fennolia.fangjia.BaseActivity;
import com.fennolia.fangjia.CounterActivity;
import com.fennolia.fangjia.GenDanActivity;
import com.fennolia.fangjia.LoginActivity;
import com.fennolia.fangjia.MessageActivity;
import com.fennolia.fangjia.MyActionActivity;
import com.fennolia.fangjia.MyCardActivity;
import com.fennolia.fangjia.MyCollectionActivity;
import com.fennolia.fangjia.MyContract;
import com.fennolia.fangjia.MyPrizeActivity;
import com.fennolia.fangjia.MyQiangkeActivity;
import com.fennolia.fangjia.R;
import com.fennolia.fangjia.SelfSetActivity;
import com.fennolia.fangjia.SetActivity;
import com.fennolia.fangjia.ShopActivity;
import com.fennolia.fangjia.TaxesActivity;
import com.fennolia.fangjia.common.DataManager;
import com.fennolia.fangjia.service.UserService;
import com.fennolia.fangjia.util.DateUtil;
import com.fennolia.fangjia.util.PreferenceUtil;

import java.util.Date;

/**
 * Acts as the click listener for every tappable view it inflates, and onClick dispatches on the
 * view id.
 */
public class MyFragment extends Fragment implements View.OnClickListener{
    private SimpleDraweeView avatarView;

    /**
     * Copies of the user's avatar URL, name and sex, taken in updateUserInfo; the literal text
     * "null" counts as no value for the name and the avatar.
     */
    private String avatarUrl;
    private String userName;
    private String userSex;

    private TextView nameText;
    private ImageView sexImage;

    private ImageButton messageButton;
    private ImageButton setButton;

    /**
     * Filled by refreshHandler message 0 from the user object; integralText is also redrawn after
     * a successful sign-in.
     */
    TextView clientText;
    TextView integralText;
    TextView documentText;
    private Button signButton;

    BaseActivity baseActivity;
    UserService userService;

    /**
     * Written by the signIn worker thread and read only by refreshHandler for message 1.
     */
    String signInReply;
    DataManager dataManager;

    public MyFragment() {
        // Required empty public constructor
    }

    public static MyFragment newInstance(String param1, String param2) {

        return new MyFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast means the fragment may only be attached to a BaseActivity subclass; any other
        // host throws ClassCastException here.
        baseActivity=(BaseActivity) getActivity();
        userService=new UserService();
        dataManager=DataManager.getInstance(baseActivity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view= inflater.inflate(R.layout.fragment_my, container, false);
        nameText=(TextView) view.findViewById(R.id.tv_name);
        clientText=(TextView) view.findViewById(R.id.tv_client);
        integralText=(TextView) view.findViewById(R.id.tv_integral);
        documentText=(TextView) view.findViewById(R.id.tv_document);
        // The sign button and the img_editor view share one onClick case, so both start the same
        // daily sign-in check.
        signButton=(Button) view.findViewById(R.id.tv_sign);
        signButton.setOnClickListener(this);

        setButton=(ImageButton) view.findViewById(R.id.img_set);
        setButton.setOnClickListener(this);
        messageButton=(ImageButton) view.findViewById(R.id.img_message);
        messageButton.setOnClickListener(this);
        avatarView=(SimpleDraweeView) view.findViewById(R.id.simple_header);
        avatarView.setOnClickListener(this);

        sexImage=(ImageView) view.findViewById(R.id.img_sex);

        view.findViewById(R.id.img_editor).setOnClickListener(this);
        view.findViewById(R.id.relayout_mortgage).setOnClickListener(this);
        view.findViewById(R.id.relayout_client).setOnClickListener(this);
        view.findViewById(R.id.relayout_document).setOnClickListener(this);
        view.findViewById(R.id.relayout_mortgage).setOnClickListener(this);
        view.findViewById(R.id.relayout_taxes).setOnClickListener(this);
        view.findViewById(R.id.relayout_myCollect).setOnClickListener(this);
        view.findViewById(R.id.relayout_myAction).setOnClickListener(this);
        view.findViewById(R.id.relayout_myCard).setOnClickListener(this);
        view.findViewById(R.id.relayout_shop).setOnClickListener(this);
        view.findViewById(R.id.relayout_myPrize).setOnClickListener(this);
        view.findViewById(R.id.relayout_myQK).setOnClickListener(this);
        // Profile views are filled from the current user object right away, while the counters
        // only change later, when fetchData's message 0 arrives.
        updateUserInfo();
        fetchData();
        return view;
    }

    private void updateUserInfo(){
        if(!baseActivity.isLoggedIn()) return; // a guest has no profile; onResume sends the guest to log in
        userName=baseActivity.getUser().getName();
        avatarUrl=baseActivity.getUser().getAvatarurl();
        userSex=baseActivity.getUser().getSex();
        if(!userName.isEmpty()&&!(userName.equals("null"))){
            nameText.setText(userName);
        }
        if(!userSex.isEmpty()){
            // Only the two recognised sex strings change the icon; any other non-empty value
            // leaves the current image.
            if(userSex.equals("女")){
                sexImage.setImageResource(R.drawable.sex_m);
            }else if(userSex.equals("男")){
                sexImage.setImageResource(R.drawable.male);
            }
        }
        if(!avatarUrl.isEmpty()&&!(avatarUrl.equals("null"))){
            avatarView.setImageURI(avatarUrl);
        }else{
            // With no avatar URL, the male value and a missing sex both get avatar_male; any other
            // sex value gets avatar_female.
            if(!userSex.equals("null")&&!userSex.isEmpty()){
                if(userSex.equals("男")){
                    Uri uri = Uri.parse("res://com.fennolia.fangjia/" + R.drawable.avatar_male);
                    avatarView.setImageURI(uri);
                }else{
                    Uri uri = Uri.parse("res://com.fennolia.fangjia/" + R.drawable.avatar_female);
                    avatarView.setImageURI(uri);
                }
            }else{
                Uri uri = Uri.parse("res://com.fennolia.fangjia/" + R.drawable.avatar_male);
                avatarView.setImageURI(uri);
            }
        }

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden){
            updateMessageIcon();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The redirect also finishes the host activity, so this screen is not left on the back
        // stack behind the login screen.
        if(!baseActivity.isLoggedIn()){
            //去登录
            Intent intent=new Intent();
            intent.setClass(baseActivity, LoginActivity.class);
            baseActivity.startActivity(intent);
            baseActivity.finish();
        }else {
            // syncUserData only starts a background request and returns, so updateUserInfo below
            // draws what the user object holds now, not the synced data.
            syncUserData();
            updateUserInfo();
            updateMessageIcon();
        }

    }

    /**
     * The flag is stored as a preference string; only the exact text "true" shows the new-message
     * icon, and null or any other text shows the plain icon.
     */
    public void updateMessageIcon(){
        String hasNewMsg = PreferenceUtil.getString(getActivity(),
                "hasnewmsg");
        if (hasNewMsg != null && hasNewMsg.equals("true")) {
            messageButton.setImageResource(R.drawable.wode_h);
        } else {
            messageButton.setImageResource(R.drawable.message_icon);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.simple_header:
                //编辑个人资料
                Intent intent=new Intent(getActivity(), SelfSetActivity.class);
                startActivity(intent);
                break;
            case R.id.img_message:
                //消息
                Intent messageIntent=new Intent(getActivity(), MessageActivity.class);
                startActivity(messageIntent);
                break;
            case R.id.img_set:
                //设置
                Intent setIntent=new Intent(getActivity(), SetActivity.class);
                startActivity(setIntent);
                break;

            case R.id.tv_sign:
            case R.id.img_editor:
                //签到
                if(PreferenceUtil.getString(baseActivity, "ExpreienceToday").equals(DateUtil.format(new Date(),"yyyy-MM-dd"))){

                }else{
                    signIn();
                }

                break;
            case R.id.relayout_client:
                Intent intent_client=new Intent(getActivity(),MyContract.class);
                startActivity(intent_client);
                break;

            case R.id.relayout_document:
                //我的跟单
                Intent intent_document=new Intent(getActivity(),GenDanActivity.class);
                startActivity(intent_document);
                break;
            case R.id.relayout_mortgage:
                //房贷计算器
                Intent intent_counter=new Intent(getActivity(),CounterActivity.class);
                startActivity(intent_counter);
                break;
            case R.id.relayout_taxes:
                Intent intent_taxes=new Intent(getActivity(),TaxesActivity.class);
                startActivity(intent_taxes);
                break;
            case R.id.relayout_myCollect:
                Intent intent_myCollect=new Intent(getActivity(),MyCollectionActivity.class);
                startActivity(intent_myCollect);
                break;
            case R.id.relayout_myQK:
                //我的抢客
                Intent intent_mQK=new Intent(getActivity(),MyQiangkeActivity.class);
                startActivity(intent_mQK);
                break;
            case R.id.relayout_myAction:
                //参与的活动
                Intent intent_myAction=new Intent(getActivity(),MyActionActivity.class);
                startActivity(intent_myAction);
                break;
            case R.id.relayout_myPrize:
                //我的奖品
                Intent intent_myPrize=new Intent(getActivity(),MyPrizeActivity.class);
                startActivity(intent_myPrize);
                break;
            case R.id.relayout_myCard:
                //我的卡券
                Intent intent_myCard=new Intent(getActivity(),MyCardActivity.class);
                startActivity(intent_myCard);
                break;
            case R.id.relayout_shop:
                Intent intent_myshop=new Intent(getActivity(),ShopActivity.class);
                startActivity(intent_myshop);
                break;
            default:
                break;
        }
    }



    /**
     * Runs getMydata on a new thread with the user's phone, then posts message 0. The handler
     * reads the counts from baseActivity.getUser(), so any value getMydata returns is not used
     * here. Offline, only a toast is shown and the counters keep their current text.
     */
    public void fetchData(){
        if(baseActivity.isNetworkConnected()){
            // 获取服务器数据
            new Thread(){
                @Override
                public void run() {
                    super.run();
                    userService.getMydata(baseActivity.getUser().getPhone());
                    refreshHandler.sendEmptyMessage(0);
                }
            }.start();
        }else{
            Toast.makeText(baseActivity, baseActivity.getResources().getString(R.string.pull_to_refresh_network_error), Toast.LENGTH_SHORT).show();
        }
    }

    public void signIn(){
        if(baseActivity.isNetworkConnected()){
            // 获取服务器数据
            new Thread(){
                @Override
                public void run() {
                    super.run();
                    // signInReply is assigned before message 1 is sent, so the handler reads this
                    // response.
                    signInReply = userService.signIn(baseActivity.getUser().getPhone());
                    refreshHandler.sendEmptyMessage(1);
                }
            }.start();
        }else{
            Toast.makeText(baseActivity, baseActivity.getResources().getString(R.string.pull_to_refresh_network_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * No message is posted, so the synced data only appears once updateUserInfo or message 0 later
     * reads the user object.
     */
    public void syncUserData(){
        if(baseActivity.isNetworkConnected()){
            // 获取服务器数据
            new Thread(){
                @Override
                public void run() {
                    super.run();
                    userService.syncUserData(baseActivity.getUser().getPhone());
                }
            }.start();
        }else{
            Toast.makeText(baseActivity, baseActivity.getResources().getString(R.string.pull_to_refresh_network_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the fragment, and the
     * worker threads' messages are handled there, which is what lets handleMessage update views.
     */
    Handler refreshHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 0:
                    clientText.setText(String.valueOf(baseActivity.getUser().getClientnum()));
                    integralText.setText(String.valueOf(baseActivity.getUser().getBusinessnum()));
                    documentText.setText(String.valueOf(baseActivity.getUser().getLoannum()));
                    // A signed value of 1 marks today as already signed; any other value leaves
                    // the button as it is.
                    if(baseActivity.getUser().getSigned()==1){
                        signButton.setText("已签到");
                        signButton.setBackgroundResource(R.drawable.shape_keyword_bk_black);
                    }
                    break;
                case 1:
                    // A reply made only of digits counts as success, and that number is shown as
                    // the reward. For example, "5" shows the toast, greys the button, redraws the
                    // points and stores today's date, so later taps skip the request. A reply
                    // equal to the already-signed text only greys the button, and null or any
                    // other text changes nothing.
                    if(signInReply!=null&&!signInReply.isEmpty()&& signInReply.matches("\\d+")){
                        Toast.makeText(getActivity(),"签到成功！，奖励"+signInReply, Toast.LENGTH_SHORT).show();
                        signButton.setText("已签到");
                        signButton.setBackgroundResource(R.drawable.shape_keyword_bk_black);
                        if(integralText!=null)
                            integralText.setText(String.valueOf(baseActivity.getUser().getBusinessnum()));
                        PreferenceUtil.putString(baseActivity, "ExpreienceToday",DateUtil.format(new Date(),"yyyy-MM-dd"));
                    }else if(signInReply!=null&&signInReply.equals("已经签过到了")){
                        signButton.setText("已签到");
                        signButton.setBackgroundResource(R.drawable.shape_keyword_bk_black);
                    }
                    break;
            }
        }
    };
}
