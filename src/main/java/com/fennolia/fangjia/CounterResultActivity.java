/*
 * Shows the result of a mortgage calculation, which arrives as a CounterResultDate parcelable
 * under EXTRA_KEY. Two tabs switch the same two labels, two values and five table cells between
 * two sets of getters: tv_bj shows interest paid and a reference monthly payment, and tv_bx shows
 * the first month's payment and the monthly decrease. showResults fills in the first set once on
 * create, and onClick fills in one set or the other again on each tap.
 */
package com.fennolia.fangjia;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fennolia.fangjia.entity.CounterResultDate;

public class CounterResultActivity extends BaseActivity {

	public static final String EXTRA_KEY = "intent_key";

	private TextView tab1, tab2, tab3, tab4, tab5;

	private TextView principalTab, interestTab;

	private TextView label1, label2;

	private TextView value1, value2;

	/**
	 * Read once in showResults and kept so tab taps can redraw without reading the intent again;
	 * it has to be present, since every getter call dereferences it.
	 */
	private CounterResultDate resultData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_counter_result);

		showResults();
	}

	private void showResults() {
		Intent intent = getIntent();
		resultData = intent.getParcelableExtra(EXTRA_KEY);

		pageName = "房贷计算器结果";
		TitleBarHelper.setText(R.id.tv_title, "计算结果");
		TitleBarHelper.setOnClick(R.id.imageBack);
		principalTab = (TextView) findViewById(R.id.tv_bj);
		principalTab.setOnClickListener(this);
		interestTab = (TextView) findViewById(R.id.tv_bx);
		interestTab.setOnClickListener(this);
		label1 = (TextView) findViewById(R.id.tv1);
		label2 = (TextView) findViewById(R.id.tv2);

		value1 = (TextView) findViewById(R.id.tv11);
		value2 = (TextView) findViewById(R.id.tv12);

		tab1 = (TextView) findViewById(R.id.tv_tab1);
		tab2 = (TextView) findViewById(R.id.tv_tab2);
		tab3 = (TextView) findViewById(R.id.tv_tab3);
		tab4 = (TextView) findViewById(R.id.tv_tab4);
		tab5 = (TextView) findViewById(R.id.tv_tab5);

		// The first tab is highlighted and filled in at start, the same as the tv_bj branch of
		// onClick.
		principalTab.setBackground(getResources().getDrawable(
				R.drawable.shape_btn_yellow1));
		interestTab.setBackground(null);
		// 支付利息：
		label1.setText("支付利息：");
		label2.setText("参考月供：");
		value1.setText(resultData.getRateAmountval() + "元");
		value2.setText(resultData.getZemval() + "元");
		tab1.setText(resultData.getZe1() + "元");
		tab2.setText(resultData.getNx1() + "月");
		tab3.setText(resultData.getZemval() + "元");
		tab4.setText(resultData.getRateAmountval() + "元");
		tab5.setText(resultData.getAmountval() + "元");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_bj:
			principalTab.setBackground(getResources().getDrawable(
					R.drawable.shape_btn_yellow1));
			interestTab.setBackground(null);
			// 支付利息：
			label1.setText("支付利息：");
			label2.setText("参考月供：");
			value1.setText(resultData.getRateAmountval() + "元");
			value2.setText(resultData.getZemval() + "元");
			tab1.setText(resultData.getZe1() + "元");
			tab2.setText(resultData.getNx1() + "月");
			tab3.setText(resultData.getZemval() + "元");
			tab4.setText(resultData.getRateAmountval() + "元");
			tab5.setText(resultData.getAmountval() + "元");
			break;
		case R.id.tv_bx:
			interestTab.setBackground(getResources().getDrawable(
					R.drawable.shape_btn_yellow1));
			principalTab.setBackground(null);
			label1.setText("首月月供：");
			label2.setText("每月递减：");
			value1.setText(resultData.getHuankuanmval() + "元");
			value2.setText(resultData.getDiffmval() + "元");
			tab1.setText(resultData.getZe2() + "元");
			tab2.setText(resultData.getNx2() + "月");
			// On this tab the third cell joins both figures; for example, a first payment of 5000
			// and a decrease of 12 show as 首月5000元,月减12元.
			tab3.setText("首月" + resultData.getHuankuanmval() + "元,月减"
					+ resultData.getDiffmval() + "元");
			tab4.setText(resultData.getZonglival() + "元");
			tab5.setText(resultData.getZongval() + "元");
			break;
		case R.id.imageBack:
			finish();
			break;
		}
	}

}
