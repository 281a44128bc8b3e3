/*
 * Housing provident fund loan calculator screen. The user types a loan amount in units of ten
 * thousand, then picks a term in years and a dated benchmark rate from two PickerDialogs; the
 * commit button computes both equal-installment and equal-principal repayment figures. Each pick
 * goes through onSelected, which parses the year out of the shown text and looks up the matching
 * entry in counterDataList through updateInterestRate, leaving the percentage in selectedRate.
 * calculateRepayment then writes the rounded results into the two result columns and into
 * resultData, which is sent as a Parcelable extra to CounterResultActivity. Two network loads are
 * started from onCreateView, and a GongjijinHandler is created with the fragment.
 */
package com.fennolia.fangjia.fragment;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.fennolia.fangjia.BaseActivity;
import com.fennolia.fangjia.CounterResultActivity;
import com.fennolia.fangjia.R;
import com.fennolia.fangjia.data.CounterHelper;
import com.fennolia.fangjia.dialog.PickerDialog;
import com.fennolia.fangjia.entity.CounterData;
import com.fennolia.fangjia.entity.CounterResultDate;
import com.fennolia.fangjia.listener.OnPickerSelectListener;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 公积金计算
 */
public class GongjijinFragment extends Fragment implements View.OnClickListener, OnPickerSelectListener {
    /**
     * Argument keys shared by newInstance and onCreate, so the values written into the bundle are
     * read back under the same names.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String param1Value;
    private String param2Value;
    private boolean initialized;
    private View rootView;
    private BaseActivity activity;
    InputMethodManager inputMethodManager;
    CounterHelper dataHelper;
    Gson gson;
    private LinearLayout yearLayout, rateLayout;
    private TextView yearText, rateText, gjjRateText;
    private EditText priceInput;
    private Button commitButton;
    private TextView principalTab, couponTab; //等额本息、等额本金tab
    private PickerDialog yearPicker, ratePicker;
    List<String> rateTable = new ArrayList<String>();
    LinearLayout detailLayout;
    private CounterResultDate resultData; //计算结果
    /**
     * Annual rate in percent as text, e.g. "3.25". updateInterestRate sets it and leaves it null
     * when no entry matches, and a null value blocks the calculation in onClick.
     */
    private String selectedRate = null; //默认
    //结果
    private TextView principalLoanAmount; //本金贷款额
    private TextView couponLoanAmount; //优惠贷款额
    private TextView principalMonths; //贷款时间
    private TextView couponMonths;
    private TextView principalMonthlyPayment;//月还款额
    private TextView couponFirstMonthPayment;
    private TextView principalInterest;//总利息
    private TextView couponInterest;
    private TextView principalTotal;//还款总额
    private TextView couponTotal;
    /**
     * Replaced in onCreateView with a fixed-size list built from the years string array. Each
     * entry must contain "年", because the year count is parsed from the text before it.
     */
    private List<String> yearOptions = new ArrayList<String>();
    /**
     * Entries keyed by getDate(). The rate picker lists one option per entry, and
     * updateInterestRate looks up the chosen date here.
     */
    List<CounterData> counterDataList = new ArrayList<CounterData>();
    /**
     * Refilled in place from counterDataList on each rate-layout click, and handed to the rate
     * PickerDialog when that dialog is first created.
     */
    private List<String> rateOptions = new ArrayList<String>();

    /**
     * Stores both parameters in the arguments bundle, so they survive fragment re-creation;
     * onCreate reads them back.
     */
    public static GongjijinFragment newInstance(String param1, String param2) {
        GongjijinFragment fragment = new GongjijinFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            param1Value = getArguments().getString(ARG_PARAM1);
            param2Value = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_gongjijin, container, false);
        // Assigned before the two loads below because both call activity.isNetworkConnected(). The
        // cast requires the host to be a BaseActivity.
        activity = (BaseActivity) getActivity();
        gson = new Gson();
        dataHelper = new CounterHelper();
        resultData = new CounterResultDate();
        //从服务器获取计算器所需的数据（基准利率等）
        loadCounterData();
        //加载利率表
        loadRateTable();
        priceInput = (EditText) rootView.findViewById(R.id.ed_price);
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        View downImage = rootView.findViewById(R.id.img_down);
        downImage.setVisibility(View.GONE);
        detailLayout = (LinearLayout) rootView.findViewById(R.id.linearLayout_detail);
        principalTab = (TextView) rootView.findViewById(R.id.tv_principal);
        principalTab.setOnClickListener(this);
        couponTab = (TextView) rootView.findViewById(R.id.tv_coupon);
        couponTab.setOnClickListener(this);
        yearLayout = (LinearLayout) rootView.findViewById(R.id.linear_year);
        yearLayout.setOnClickListener(this);
        rateLayout = (LinearLayout) rootView.findViewById(R.id.linear_rate);
        rateLayout.setOnClickListener(this);
        gjjRateText = (TextView) rootView.findViewById(R.id.tv_gjjrate);
        yearText = (TextView) rootView.findViewById(R.id.tv_year);
        rateText = (TextView) rootView.findViewById(R.id.tv_rate);
        commitButton = (Button) rootView.findViewById(R.id.button_commit);
        commitButton.setOnClickListener(this);
        // Arrays.asList gives a fixed-size list, so year options cannot be added or removed later.
        // The year picker opens only while this list is non-empty.
        yearOptions = Arrays.asList(getActivity().getResources().getStringArray(R.array.years));
        priceInput.addTextChangedListener(new PriceTextWatcher(this));
        principalLoanAmount = (TextView) rootView.findViewById(R.id.am10);
        couponLoanAmount = (TextView) rootView.findViewById(R.id.am20);
        principalMonths = (TextView) rootView.findViewById(R.id.am11);
        couponMonths = (TextView) rootView.findViewById(R.id.am21);
        principalMonthlyPayment = (TextView) rootView.findViewById(R.id.am12);
        couponFirstMonthPayment = (TextView) rootView.findViewById(R.id.am22);
        principalInterest = (TextView) rootView.findViewById(R.id.am13);
        couponInterest = (TextView) rootView.findViewById(R.id.am23);
        principalTotal = (TextView) rootView.findViewById(R.id.am14);
        couponTotal = (TextView) rootView.findViewById(R.id.am24);
        return rootView;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //选择年份
            case R.id.linear_year:
                if (yearOptions != null && yearOptions.size() > 0) {
                    // The year dialog is built once, on the first click, and reused after that.
                    // Showing it again is skipped while it is already on screen.
                    if (yearPicker == null) {
                        yearPicker = new PickerDialog(getActivity(), "请选择按揭年数", yearOptions, this, 1);
                    }
                    if (!yearPicker.isPickerShowing()) {
                        yearPicker.showPicker();
                    }
                }
                break;
            case R.id.linear_rate:
                // Option texts are rebuilt from counterDataList on every click: a date text D
                // becomes D followed by 基准利率. onSelected strips that suffix again to get the date
                // back.
                if (counterDataList != null && counterDataList.size() > 0) {
                    rateOptions.clear();
                    for (int i = 0; i < counterDataList.size(); i++) {
                        String rateTime = counterDataList.get(i).getDate() + "基准利率";
                        rateOptions.add(rateTime);
                    }
                } else {
                    // With no rate data the toast is shown, but the picker below still opens,
                    // listing whatever rateOptions held before.
                    Toast.makeText(getActivity(), "获取数据失败", Toast.LENGTH_SHORT).show();
                }
                // The rateOptions object is given to the dialog only here, on first creation.
                // Later clicks refill that same object in place instead of building a new dialog.
                if (ratePicker == null) {
                    ratePicker = new PickerDialog(getActivity(), "请选择基准利率", rateOptions, this, 2);
                }
                if (!ratePicker.isPickerShowing()) {
                    ratePicker.showPicker();
                }
                break;
            //计算
            case R.id.button_commit:
                //隐藏软键盘
                if (inputMethodManager.isActive()) {
                    inputMethodManager.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
                }
                String priceValue = priceInput.getText().toString(); //输入的贷款金额
                // Inputs are checked in order: amount, year placeholder, rate placeholder, then
                // selectedRate. The first failing check shows a toast and nothing is computed. A
                // rate text can be chosen while selectedRate is still null, when no entry matched
                // that date and term.
                if (priceValue == null || priceValue.equals("")) {
                    Toast.makeText(getActivity(), "请输入贷款金额", Toast.LENGTH_SHORT).show();
                } else {
                    String yearValue = yearText.getText().toString(); //选择的按揭年数
                    if (yearValue.equals("请选择年份")) {
                        Toast.makeText(getActivity(), "请选择年份", Toast.LENGTH_SHORT).show();
                    } else {
                        String rateValue = rateText.getText().toString(); //选择的利率类型
                        if (rateValue.equals("请选择利率")) {
                            Toast.makeText(getActivity(), "请选择利率", Toast.LENGTH_SHORT).show();
                        } else {
                            if (selectedRate == null) {
                                Toast.makeText(getActivity(), "请选择利率", Toast.LENGTH_SHORT).show();
                            } else {
                                // The amount is entered in units of ten thousand, so input "12"
                                // gives 120000. A year text such as "20年" gives 240 months, and a
                                // selectedRate of "12" gives 0.12 per year. The input must parse
                                // as a double, or parseDouble throws NumberFormatException.
                                double price = Double.parseDouble(priceValue) * 10000;
                                double month = 12 * Double.parseDouble(yearValue.substring(0, yearValue.indexOf("年")));
                                double rate = Double.parseDouble(selectedRate) / 100;
                                //计算 等额本息法 公式计算
                                calculateRepayment(price, month, rate);
                            }
                        }
                    }
                }
                break;
            // Equal-installment tab: highlights itself, shows the principal* result views and
            // hides the coupon* ones. Each view is touched only when its visibility differs from
            // the target.
            case R.id.tv_principal:
                principalTab.setBackgroundResource(R.drawable.shape_btn_yellow);
                couponTab.setBackgroundResource(R.drawable.shape_gray_btn_bg);
                if (principalLoanAmount.getVisibility() == View.GONE)
                    principalLoanAmount.setVisibility(View.VISIBLE);
                if (principalMonths.getVisibility() == View.GONE)
                    principalMonths.setVisibility(View.VISIBLE);
                if (principalMonthlyPayment.getVisibility() == View.GONE)
                    principalMonthlyPayment.setVisibility(View.VISIBLE);
                if (principalInterest.getVisibility() == View.GONE)
                    principalInterest.setVisibility(View.VISIBLE);
                if (principalTotal.getVisibility() == View.GONE)
                    principalTotal.setVisibility(View.VISIBLE);
                if (couponLoanAmount.getVisibility() == View.VISIBLE)
                    couponLoanAmount.setVisibility(View.GONE);
                if (couponMonths.getVisibility() == View.VISIBLE)
                    couponMonths.setVisibility(View.GONE);
                if (couponFirstMonthPayment.getVisibility() == View.VISIBLE)
                    couponFirstMonthPayment.setVisibility(View.GONE);
                if (couponInterest.getVisibility() == View.VISIBLE)
                    couponInterest.setVisibility(View.GONE);
                if (couponTotal.getVisibility() == View.VISIBLE)
                    couponTotal.setVisibility(View.GONE);
                break;
            // Mirror of the case above: shows the coupon* views, which hold the equal-principal
            // results, and hides the principal* ones.
            case R.id.tv_coupon:
                principalTab.setBackgroundResource(R.drawable.shape_gray_btn_bg);
                couponTab.setBackgroundResource(R.drawable.shape_btn_yellow);
                if (principalLoanAmount.getVisibility() == View.VISIBLE)
                    principalLoanAmount.setVisibility(View.GONE);
                if (principalMonths.getVisibility() == View.VISIBLE)
                    principalMonths.setVisibility(View.GONE);
                if (principalMonthlyPayment.getVisibility() == View.VISIBLE)
                    principalMonthlyPayment.setVisibility(View.GONE);
                if (principalInterest.getVisibility() == View.VISIBLE)
                    principalInterest.setVisibility(View.GONE);
                if (principalTotal.getVisibility() == View.VISIBLE)
                    principalTotal.setVisibility(View.GONE);
                if (couponLoanAmount.getVisibility() == View.GONE)
                    couponLoanAmount.setVisibility(View.VISIBLE);
                if (couponMonths.getVisibility() == View.GONE)
                    couponMonths.setVisibility(View.VISIBLE);
                if (couponFirstMonthPayment.getVisibility() == View.GONE)
                    couponFirstMonthPayment.setVisibility(View.VISIBLE);
                if (couponInterest.getVisibility() == View.GONE)
                    couponInterest.setVisibility(View.VISIBLE);
                if (couponTotal.getVisibility() == View.GONE)
                    couponTotal.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onSelected(Object selectObj, int typeCode) {
        switch (typeCode) {
            case 1: //年限
                String yearStr = (String) selectObj;
                yearText.setText(yearStr);
                // The rate is looked up only once both a year and a rate have been chosen, i.e.
                // neither text still shows its placeholder.
                if (!yearStr.equals("请选择年份") && !rateText.getText().toString().equals("请选择利率")) {
                    if (counterDataList != null) {
                        // The end index comes from yearText, which now holds yearStr. A string
                        // without "年" makes indexOf return -1, and substring then throws.
                        int year = Integer.parseInt(yearStr.substring(0, yearText.getText().toString().indexOf("年")));
                        String timeStr = rateText.getText().toString().replace("基准利率", "");
                        updateInterestRate(year, timeStr);
                    }
                }
                // A result shown earlier is hidden after any new selection, since it no longer
                // matches the inputs.
                if (detailLayout.getVisibility() == View.VISIBLE) {
                    detailLayout.setVisibility(View.GONE);
                }
                yearPicker.dismissPicker();
                break;
            case 2:
                String rateStr = (String) selectObj;
                rateText.setText(rateStr);
                if (!yearText.getText().toString().equals("请选择年份") && !rateStr.equals("请选择利率")) {
                    // Strips the suffix added in onClick, leaving the date text that
                    // updateInterestRate compares with getDate().
                    rateStr = rateStr.replace("基准利率", "");
                    int year = Integer.parseInt(yearText.getText().toString().substring(0, yearText.getText().toString().indexOf("年")));
                    updateInterestRate(year, rateStr);
                }
                if (detailLayout.getVisibility() == View.VISIBLE) {
                    detailLayout.setVisibility(View.GONE);
                }
                ratePicker.dismissPicker();
                break;
        }
    }

    //获取服务器上计算器所需的数据（基准利率等）
    private void loadCounterData() {
        // Runs only when BaseActivity reports a connection; otherwise a toast is shown. This load
        // is started only from onCreateView.
        if (activity.isNetworkConnected()) {
            new CounterDataThread(this).start();
        } else {
            Toast.makeText(getActivity(), getResources().getString(R.string.pull_to_refresh_network_error), Toast.LENGTH_SHORT).show();
        }
    }

    //加载利率表
    private void loadRateTable() {
        if (activity.isNetworkConnected()) {
            new RateTableThread(this).start();
        } else {
            Toast.makeText(getActivity(), getResources().getString(R.string.pull_to_refresh_network_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Built in the field initializer, so it exists before onCreate and before any load thread is
     * started.
     */
    Handler handler = new GongjijinHandler(this);

    //更新利率
    private void updateInterestRate(int year, String time) {
        // Reset first, so a term/date pair with no matching entry leaves selectedRate null rather
        // than keeping the previous pair's rate.
        selectedRate = null;
        // Every entry is scanned, and if several share the date the last one wins. Terms up to 5
        // years use getGY5(), longer ones getGY5L(): 5 years picks getGY5(), 6 picks getGY5L().
        for (int i = 0; i < counterDataList.size(); i++) {
            if (time.equals(counterDataList.get(i).getDate())) {
                if (year <= 5) {
                    selectedRate = counterDataList.get(i).getGY5() + "";
                } else {
                    selectedRate = counterDataList.get(i).getGY5L() + "";
                }
            }
        }
        // On no match the rate label keeps its earlier text while selectedRate stays null.
        if (selectedRate != null) {
            gjjRateText.setText("公积金贷款利率" + selectedRate + "%");
        }
    }

    //计算月均还款，并跳转结果页面
    public void calculateRepayment(double price, double month, double rate) {
        // Equal-installment payment P·i·(1+i)^n / ((1+i)^n − 1), with monthly rate i = rate/12.
        // For price 120000, month 12 and rate 0.12: i = 0.01 and (1.01)^12 ≈ 1.126825, so result ≈
        // 1200 × 8.8849 ≈ 10661.85. A rate of 0 makes this 0/0, i.e. NaN, and new BigDecimal(NaN)
        // then throws NumberFormatException.
        double result = (price * rate / 12) * (Math.pow(1 + (rate / 12), month)) / ((Math.pow(1 + (rate / 12), month)) - 1);
        // Interest comes from the unrounded payment, so it can differ by cents from the rounded
        // monthly figure times the months minus the amount. In the example it is ≈ 127942.2 −
        // 120000 ≈ 7942.2.
        double interestResult = result * month - price;
        // Each figure is rounded half-up to two decimals through a BigDecimal built from the
        // double's exact binary value, then turned back into a double.
        BigDecimal b = new BigDecimal(result);
        double monthResult = b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();//月均还款
        b = new BigDecimal(interestResult);
        double interestResultNew = b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();//总利息
        b = new BigDecimal(result * month);
        double compoundTotal = b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();//还款总额
        //等额本金计算
        double totalInterestNew; //总利息
        double monthResultNew; //月还款/首月还款
        double firstMonthReliefResultNew; //月减
        double compoundTotalNew; //还款总额
        //月还款 = (贷款本金 ／ 还款月数)+(贷款本金－已归还本金累计额) ×月利率
        monthResultNew = (price / month) + rate / 12 * price;

        //还款总额=[(总贷款额／还款月数+总贷款额×月利率)+总贷款额／还款月数×(1+月利率)]／2×还款月数
        double pricePerMonth = price / month; //每月应还本金
        // This is the monthly drop in the equal-principal payment: one month's principal share
        // times the monthly rate. With 120000 over 12 months at 0.12, pricePerMonth is 10000, the
        // first payment 10000 + 1200 = 11200 and the drop 100.
        firstMonthReliefResultNew = pricePerMonth * (rate / 12);
        // Payments fall linearly, so the total is the average of the first payment
        // (monthResultNew) and the last one (pricePerMonth + drop), times the months. Example:
        // (11200 + 10100) / 2 × 12 = 127800, giving interest 7800.
        compoundTotalNew = ((pricePerMonth + firstMonthReliefResultNew + monthResultNew) / 2) * month;
        //总利息 = 还款总额－总贷款额
        totalInterestNew = compoundTotalNew - price;
        b = new BigDecimal(totalInterestNew);
        totalInterestNew = b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        b = new BigDecimal(monthResultNew);
        monthResultNew = b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue(); //首月还款
        b = new BigDecimal(compoundTotalNew);
        compoundTotalNew = b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        b = new BigDecimal(firstMonthReliefResultNew);
        firstMonthReliefResultNew = b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        //计算结果
        resultData.setZe1(price);
        // Both columns show the same amount and month count. The text uses double's string form,
        // so 120000 shows as "120000.0元" and 12 months as "12.0月".
        resultData.setZe2(price);
        principalLoanAmount.setText(price + "元");
        couponLoanAmount.setText(price + "元");
        resultData.setNx1(month);
        resultData.setNx2(month);
        principalMonths.setText(month + "月");
        couponMonths.setText(month + "月");
        //本息均摊
        resultData.setZemval(monthResult);
        resultData.setHuankuanmval(monthResultNew);
        resultData.setDiffmval(firstMonthReliefResultNew);
        principalMonthlyPayment.setText(monthResult + "元");
        // The equal-principal column shows one combined string with the first payment and the
        // monthly drop, e.g. "首月11200.0,月减100.0".
        couponFirstMonthPayment.setText("首月" + monthResultNew + ",月减" + firstMonthReliefResultNew);
        //总利息
        resultData.setRateAmountval(interestResultNew);
        resultData.setZonglival(totalInterestNew);
        principalInterest.setText(interestResultNew + "元");
        couponInterest.setText(totalInterestNew + "元");
        //总还款
        resultData.setAmountval(compoundTotal);
        resultData.setZongval(compoundTotalNew);
        principalTotal.setText(compoundTotal + "元");
        couponTotal.setText(compoundTotalNew + "元");
        //跳转至结果页面
        Intent intent = new Intent(getActivity(), CounterResultActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable(CounterResultActivity.EXTRA_KEY, resultData);
        intent.putExtras(bundle);
        startActivity(intent);

    }
}
