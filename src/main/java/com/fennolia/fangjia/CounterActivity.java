/*
 * Hosts a mortgage calculator with three tabs, each one a fragment inside a single FrameLayout.
 * The first fragment is added on first creation; the other tabs are added the first time they are
 * selected and from then on are only hidden and shown, so each keeps its state. currentIndex
 * records the visible tab and getCurrentFragment maps it back to a fragment, which switchFragment
 * hides before it shows or adds the new one. The tags given on add let onCreate find the old
 * fragments after recreation.
 */
package com.fennolia.fangjia;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fennolia.fangjia.fragment.GongjijinFragment;
import com.fennolia.fangjia.fragment.MyFragment;
import com.fennolia.fangjia.fragment.ShangyeFragment;
import com.fennolia.fangjia.fragment.ZuheFragment;

public class CounterActivity extends BaseActivity{
    private MyFragment myFragment;
    TextView gjjTab ;
    TextView shangyeTab ;
    TextView zuheTab;
    private FrameLayout fragmentContainer;
    private GongjijinFragment gongjijinFragment;
    private ShangyeFragment shangyeFragment;
    private ZuheFragment zuheFragment;
    /**
     * The fragment last passed to switchFragment; it makes a repeated switch to the same fragment
     * do nothing.
     */
    private Fragment currentFragment;
    /**
     * Index of the visible tab: 0, 1 or 2, following the order of the tab views.
     */
    private int currentIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_counter);
        TitleBarHelper.setText(R.id.tv_title, " 房贷计算器");
        TitleBarHelper.setOnClick(R.id.imageBack);
        initViews();
        createFragments();
        // createFragments has to run first, so the first-start path has an instance to add and the
        // restore path keeps fallbacks for tabs that were never opened.
        if (savedInstanceState == null) {
            currentFragment = gongjijinFragment;
            getFragmentManager().beginTransaction()
                    .add(R.id.framelayout_counter,gongjijinFragment, "gongjijin")
                    .commit();
        } else{
            // After recreation the fragment manager still holds the old fragments. They are looked
            // up by the tags given when added and replace the new instances from createFragments;
            // a tab never opened has none and keeps its new instance.
            // The first tab is shown again, matching currentIndex 0.
            gongjijinFragment = (GongjijinFragment)getFragmentManager().findFragmentByTag("gongjijin");
            FragmentTransaction transaction = getFragmentManager().beginTransaction().show(gongjijinFragment);
            if (getFragmentManager().findFragmentByTag("shangye") != null)
                transaction.hide(shangyeFragment = (ShangyeFragment)getFragmentManager().findFragmentByTag("shangye"));
            if (getFragmentManager().findFragmentByTag("zuhe") != null)
                transaction.hide(zuheFragment = (ZuheFragment)getFragmentManager().findFragmentByTag("zuhe"));
            transaction.commit();
        }
    }

    @Override
    public void onClick(View v) {
        switch ( v.getId() ){
            case R.id.tv_gjj:
                // switchFragment is called before currentIndex changes because getCurrentFragment
                // reads the old index to find the fragment to hide. For example, coming from tab 2
                // the index is still 2, so zuheFragment is hidden and gongjijinFragment shown;
                // updating the index first would hide the target itself.
                if( currentIndex!=0 ){
                    switchFragment(getCurrentFragment(), gongjijinFragment, "gongjijin");
                    currentIndex = 0;
                    gjjTab.setBackground(getResources().getDrawable(R.drawable.shape_btn_yellow1));
                    shangyeTab.setBackground(null);
                    zuheTab.setBackground(null);
                }
                break;
            case R.id.tv_shangye:
                if( currentIndex!=1 ){
                    gjjTab.setBackground(null);
                    shangyeTab.setBackground(getResources().getDrawable(R.drawable.shape_btn_yellow1));
                    zuheTab.setBackground(null);
                    switchFragment(getCurrentFragment(), shangyeFragment, "shangye");
                    currentIndex = 1;
                }
                break;
            case R.id.tv_zuhe:
                if( currentIndex!=2 ){
                    gjjTab.setBackground(null);
                    shangyeTab.setBackground(null);
                    zuheTab.setBackground(getResources().getDrawable(R.drawable.shape_btn_yellow1));
                    switchFragment(getCurrentFragment(), zuheFragment, "zuhe");
                    currentIndex = 2;
                }
                break;
            case R.id.imageBack:
                finish();
                break;
        }
    }

    private void initViews(){
        gjjTab = (TextView)findViewById(R.id.tv_gjj);
        gjjTab.setOnClickListener(this);
        shangyeTab = (TextView)findViewById(R.id.tv_shangye);
        shangyeTab.setOnClickListener(this);
        zuheTab = (TextView)findViewById(R.id.tv_zuhe);
        zuheTab.setOnClickListener(this);
        fragmentContainer = (FrameLayout)findViewById(R.id.framelayout_counter);
    }

    /**
     * Creates new instances with null arguments; on recreation onCreate replaces them with the
     * ones the fragment manager already holds.
     */
    private void createFragments(){
        gongjijinFragment = GongjijinFragment.newInstance(null, null);
        shangyeFragment = ShangyeFragment.newInstance(null, null);
        zuheFragment = ZuheFragment.newInstance(null, null);
    }

    /**
     * Maps currentIndex to its fragment; any other value gives null.
     */
    private Fragment getCurrentFragment() {
        Fragment fragment = null;
        switch (currentIndex) {
            case 0:
                fragment = gongjijinFragment;
                break;
            case 1:
                fragment = shangyeFragment;
                break;
            case 2:
                fragment = zuheFragment;
                break;
            default:
                break;
        }
        return fragment;
    }

    /**
     * from is the fragment to hide, and tag is the name findFragmentByTag uses in onCreate. A
     * fragment not yet added is added under that tag, one already added is only shown, and if to
     * is already currentFragment nothing happens.
     */
    public void switchFragment(Fragment from, Fragment to, String tag) {
        if (currentFragment != to) {
            currentFragment = to;
            FragmentTransaction transaction = getFragmentManager()
                    .beginTransaction();
            if (!to.isAdded()) { // 先判断是否被add过
                transaction.hide(from).add(R.id.framelayout_counter, to, tag)
                        .commit(); // 隐藏当前的fragment，add下一个到Activity中
            } else {
                transaction.hide(from).show(to).commit(); // 隐藏当前的fragment，显示下一个
            }
        }
    }
}
