/*
 * Runs a combined loan calculator screen that takes a housing-fund amount, a commercial amount, a
 * term, a benchmark date and a discount, and computes both equal-installment and
 * declining-installment repayment figures. onCreateView creates the helpers, starts background
 * loaders when the activity reports a network connection, and wires the clickable views to
 * onClick. Three PickerDialog instances report back through onSelected with identities 1, 2 and 3.
 * Once both a term and a benchmark are chosen, each selection calls updateRateFields, which looks
 * up that date in counterDataList and stores the discounted commercial rate and the fund rate in
 * fields. The commit button checks those fields and the inputs, then calculateAndShow fills the
 * result rows and the shared resultData and starts CounterResultActivity with it.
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
import com.fennolia.fangjia.dialog.PickerDialog;
import com.fennolia.fangjia.entity.CounterData;
import com.fennolia.fangjia.entity.CounterResultDate;
import com.fennolia.fangjia.data.CounterHelper;
import com.fennolia.fangjia.listener.OnPickerSelectListener;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 组合贷款计算器
 */
public class ZuheFragment extends Fragment implements View.OnClickListener, OnPickerSelectListener {
    /**
     * Bundle keys under which newInstance stores its two string arguments and onCreate reads them
     * back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String argParam1;
    private String argParam2;
    private View rootView;
    private EditText fundPriceInput;
    private EditText priceInput;
    private TextView discountText;
    private TextView commercialRateText;
    private TextView fundRateText;
    private TextView yearText;
    private TextView rateText;
    private TextView principalTab;
    private TextView couponTab;

    private PickerDialog yearDialog;
    private PickerDialog benchmarkDialog;
    private PickerDialog rateDialog;

    LinearLayout detailLayout;
    private LinearLayout yearLayout;
    private LinearLayout rateLayout;

    private TextView principalLoanAmount;
    private TextView couponLoanAmount;
    private TextView principalMonths;
    private TextView couponMonths;
    private TextView principalPayment;
    private TextView couponPayment;
    private TextView principalInterest;
    private TextView couponInterest;
    private TextView principalTotal;
    private TextView couponTotal;

    /**
     * Single result holder created in onCreateView and refilled on every calculation, then sent as
     * a Parcelable extra to CounterResultActivity.
     */
    private CounterResultDate resultData;
    /**
     * Rate state written only by updateRateFields. commercialBaseRate is the looked-up commercial
     * rate before the discount, commercialRateValue is that rate times the discount formatted to
     * two decimals, and fundRateValue is the fund rate with no discount. All three are reset to
     * null on each lookup, and the commit path refuses to calculate while either of the last two
     * is null.
     */
    private String commercialBaseRate = null;
    private String commercialRateValue = null;
    private String fundRateValue = null;
    private Button commitButton;

    /**
     * Options for the discount picker; that picker opens only when this list has entries.
     */
    List<String> rateOptions = new ArrayList<String>();
    private List<String> yearOptions = new ArrayList<String>();
    /**
     * Benchmark rate rows, searched by date in updateRateFields and turned into picker labels in
     * onClick.
     */
    List<CounterData> counterDataList = new ArrayList<CounterData>();
    private List<String> benchmarkOptions = new ArrayList<String>();
    InputMethodManager inputMethodManager;
    CounterHelper dataHelper;
    Gson gson;
    DecimalFormat decimalFormat;
    private BaseActivity activity;
    Handler uiHandler = new ZuheHandler(this);

    /**
     * Factory that puts the two strings into the arguments bundle, which Android keeps across
     * fragment recreation and onCreate reads back.
     */
    public static ZuheFragment newInstance(String param1, String param2) {
        ZuheFragment fragment = new ZuheFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public ZuheFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            argParam1 = getArguments().getString(ARG_PARAM1);
            argParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_zuhe, container, false);
        // The activity must be assigned before loadCounterData and loadRateData, which call
        // activity.isNetworkConnected(). resultData and the helpers are also created before the
        // loaders start.
        activity = (BaseActivity) getActivity();
        gson = new Gson();
        resultData = new CounterResultDate();
        dataHelper = new CounterHelper();
        loadCounterData();
        loadRateData();

        // The pattern keeps at least one integer digit and exactly two decimals, so 4.9 × 1.1 =
        // 5.390000000000001 formats as "5.39" and 0.5 as "0.50".
        decimalFormat = new DecimalFormat("######0.00");
        priceInput = (EditText) rootView.findViewById(R.id.ed_price);
        inputMethodManager = (InputMethodManager) this.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        detailLayout = (LinearLayout) rootView.findViewById(R.id.linearLayout_detail);
        rootView.findViewById(R.id.linearLayout_rate).setOnClickListener(this);
        fundPriceInput = (EditText) rootView.findViewById(R.id.ed_pricegjj);
        discountText = (TextView) rootView.findViewById(R.id.tv_discount);
        principalTab = (TextView) rootView.findViewById(R.id.tv_principal);
        principalTab.setOnClickListener(this);
        couponTab = (TextView) rootView.findViewById(R.id.tv_coupon);
        couponTab.setOnClickListener(this);
        yearLayout = (LinearLayout) rootView.findViewById(R.id.linear_year);
        yearLayout.setOnClickListener(this);
        rateLayout = (LinearLayout) rootView.findViewById(R.id.linear_rate);
        rateLayout.setOnClickListener(this);
        commercialRateText = (TextView) rootView.findViewById(R.id.tv_gjjrate);  //商业贷款利率
        fundRateText = (TextView) rootView.findViewById(R.id.tv_gjjrate1);  //公积金贷款利率
        yearText = (TextView) rootView.findViewById(R.id.tv_year);
        rateText = (TextView) rootView.findViewById(R.id.tv_rate);
        commitButton = (Button) rootView.findViewById(R.id.button_commit);
        commitButton.setOnClickListener(this);
        // Year entries must begin with a number followed by 年, because onSelected and the commit
        // path parse the text before that character. Arrays.asList gives a fixed-size list backed
        // by the array.
        String[] yearItems = getActivity().getResources().getStringArray(R.array.years);
        yearOptions = Arrays.asList(yearItems);

        // Each amount field gets its own watcher class, constructed with this fragment.
        priceInput.addTextChangedListener(new PriceTextWatcher(this));
        fundPriceInput.addTextChangedListener(new FundPriceTextWatcher(this));
        /**
         初始化一些按揭结果展示的控件
         **/
        principalLoanAmount = (TextView) rootView.findViewById(R.id.am10);
        couponLoanAmount = (TextView) rootView.findViewById(R.id.am20);
        principalMonths = (TextView) rootView.findViewById(R.id.am11);
        couponMonths = (TextView) rootView.findViewById(R.id.am21);
        principalPayment = (TextView) rootView.findViewById(R.id.am12);
        couponPayment = (TextView) rootView.findViewById(R.id.am22);
        principalInterest = (TextView) rootView.findViewById(R.id.am13);
        couponInterest = (TextView) rootView.findViewById(R.id.am23);
        principalTotal = (TextView) rootView.findViewById(R.id.am14);
        couponTotal = (TextView) rootView.findViewById(R.id.am24);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id to the three picker cases, the commit case and the two result
        // tabs; any other id does nothing.
        switch (v.getId()) {
            case R.id.linear_year:
                // Each picker is created on first use and reused afterwards. The last argument (1,
                // 2 or 3) is the identity that onSelected switches on.
                if (yearOptions != null && yearOptions.size() > 0) {
                    if (yearDialog == null)
                        yearDialog = new PickerDialog(getActivity(), "请选择按揭年数", yearOptions, this, 1);
                    if (!yearDialog.isPickerShowing())
                        yearDialog.showPicker();
                }
                break;
            case R.id.linear_rate:
                // Benchmark labels are rebuilt from counterDataList on every tap by appending
                // "基准利率" to each date. onSelected strips that suffix again to get back the
                // date key.
                if (counterDataList != null && counterDataList.size() > 0) {
                    // The same list object is cleared and refilled rather than replaced, and each
                    // label is the row's date plus 基准利率.
                    benchmarkOptions.clear();
                    for (int i = 0; i < counterDataList.size(); i++) {
                        CounterData counterData = counterDataList.get(i);
                        String item = counterData.getDate() + "基准利率";
                        benchmarkOptions.add(item);
                    }
                } else {
                    Toast.makeText(getActivity(), "获取数据失败", Toast.LENGTH_SHORT).show();
                }

                // When there is no data the toast appears, yet the code still goes on to create
                // and show the picker with the list as it stands.
                if (benchmarkDialog == null)
                    benchmarkDialog = new PickerDialog(getActivity(), "请选择基准利率", benchmarkOptions, this, 2);
                if (!benchmarkDialog.isPickerShowing())
                    benchmarkDialog.showPicker();

                break;
            case R.id.linearLayout_rate:
                if (rateOptions != null && rateOptions.size() > 0) {
                    if (rateDialog == null)
                        rateDialog = new PickerDialog(getActivity(), "请选择基准利率", rateOptions, this, 3);
                    if (!rateDialog.isPickerShowing())
                        rateDialog.showPicker();
                }
                break;
            case R.id.button_commit:
                /**
                 按揭计算提交检查
                 **/
                if (inputMethodManager.isActive()) {
                    // Hides the soft keyboard before any check runs, whatever the outcome of
                    // validation.
                    inputMethodManager.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
                }

                // Checks run in a fixed order and stop at the first failure with a toast: fund
                // amount, commercial amount, year chosen, benchmark chosen, then the two rate
                // fields that only updateRateFields can set.
                if (fundPriceInput.getText().toString() == null || fundPriceInput.getText().toString().equals("")) {
                    Toast.makeText(getActivity(), "请输入公积金贷款金额", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (priceInput.getText().toString() == null || priceInput.getText().toString().equals("")) {
                    Toast.makeText(getActivity(), "请输入商业贷款金额", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The placeholder texts are compared literally, so an unselected state is caught
                // only while the views show exactly these strings.
                if (yearText.getText().toString().equals("请选择年份")) {
                    Toast.makeText(getActivity(), "请选择年份", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (rateText.getText().toString().equals("请选择利率")) {
                    Toast.makeText(getActivity(), "请选择利率", Toast.LENGTH_SHORT).show();
                    return;
                }
                // A term and a benchmark can both be chosen and still leave these null when the
                // benchmark date has no match in counterDataList, so the rates are checked
                // separately.
                if (commercialRateValue == null) {
                    Toast.makeText(getActivity(), "请选择利率", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (fundRateValue == null) {
                    Toast.makeText(getActivity(), "请选择利率", Toast.LENGTH_SHORT).show();
                    return;
                }

                //开始计算
                double gjjDaiKuanJinE = Double.parseDouble(fundPriceInput.getText().toString());
                double shangYeDaiKuanJinE = Double.parseDouble(priceInput.getText().toString());
                // Takes the digits before 年 and converts years to months, e.g. "20年" gives 20 × 12
                // = 240.
                double numMonth = Double.parseDouble(yearText.getText().toString().
                        substring(0, yearText.getText().toString().indexOf("年"))) * 12;
                // Rates are held as percent strings, so "5.39" becomes 0.0539 as an annual
                // fraction.
                double shangyeZhekouLiLv = Double.parseDouble(commercialRateValue) / 100d;
                double gongjijinZhekouLiLv = Double.parseDouble(fundRateValue) / 100d;
                // Both amounts are multiplied by 10000, so the inputs are read as units of ten
                // thousand: entering 50 passes 500000. The fund amount and rate go first and the
                // commercial pair last, matching calculateAndShow's parameter order.
                calculateAndShow(gjjDaiKuanJinE * 10000, numMonth, gongjijinZhekouLiLv, shangYeDaiKuanJinE * 10000, shangyeZhekouLiLv);
                break;
            case R.id.tv_principal:
                // This tab shows the equal-installment rows (fixed monthly payment, total
                // interest, total repaid) and hides the declining-installment rows; each view is
                // toggled only if it is in the opposite state.
                principalTab.setBackgroundResource(R.drawable.shape_btn_yellow);
                couponTab.setBackgroundResource(R.drawable.shape_gray_btn_bg);

                if (principalLoanAmount.getVisibility() == View.GONE) {
                    principalLoanAmount.setVisibility(View.VISIBLE);
                }
                if (principalMonths.getVisibility() == View.GONE) {
                    principalMonths.setVisibility(View.VISIBLE);
                }
                if (principalPayment.getVisibility() == View.GONE) {
                    principalPayment.setVisibility(View.VISIBLE);
                }
                if (principalInterest.getVisibility() == View.GONE) {
                    principalInterest.setVisibility(View.VISIBLE);
                }
                if (principalTotal.getVisibility() == View.GONE) {
                    principalTotal.setVisibility(View.VISIBLE);
                }

                if (couponLoanAmount.getVisibility() == View.VISIBLE) {
                    couponLoanAmount.setVisibility(View.GONE);
                }
                if (couponMonths.getVisibility() == View.VISIBLE) {
                    couponMonths.setVisibility(View.GONE);
                }
                if (couponPayment.getVisibility() == View.VISIBLE) {
                    couponPayment.setVisibility(View.GONE);
                }
                if (couponInterest.getVisibility() == View.VISIBLE) {
                    couponInterest.setVisibility(View.GONE);
                }
                if (couponTotal.getVisibility() == View.VISIBLE) {
                    couponTotal.setVisibility(View.GONE);
                }
                break;
            case R.id.tv_coupon:
                // Mirror of the previous case: the declining-installment rows become visible, the
                // equal-installment rows are hidden, and the highlight drawable moves to this tab.
                principalTab.setBackgroundResource(R.drawable.shape_gray_btn_bg);
                couponTab.setBackgroundResource(R.drawable.shape_btn_yellow);

                if (principalLoanAmount.getVisibility() == View.VISIBLE) {
                    principalLoanAmount.setVisibility(View.GONE);
                }
                if (principalMonths.getVisibility() == View.VISIBLE) {
                    principalMonths.setVisibility(View.GONE);
                }
                if (principalPayment.getVisibility() == View.VISIBLE) {
                    principalPayment.setVisibility(View.GONE);
                }
                if (principalInterest.getVisibility() == View.VISIBLE) {
                    principalInterest.setVisibility(View.GONE);
                }
                if (principalTotal.getVisibility() == View.VISIBLE) {
                    principalTotal.setVisibility(View.GONE);
                }

                if (couponLoanAmount.getVisibility() == View.GONE) {
                    couponLoanAmount.setVisibility(View.VISIBLE);
                }
                if (couponMonths.getVisibility() == View.GONE) {
                    couponMonths.setVisibility(View.VISIBLE);
                }
                if (couponPayment.getVisibility() == View.GONE) {
                    couponPayment.setVisibility(View.VISIBLE);
                }
                if (couponInterest.getVisibility() == View.GONE) {
                    couponInterest.setVisibility(View.VISIBLE);
                }
                if (couponTotal.getVisibility() == View.GONE) {
                    couponTotal.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onSelected(Object item, int identity) {
        // identity matches the number passed when each PickerDialog was built: 1 for the term, 2
        // for the benchmark date, 3 for the discount. Every case hides detailLayout if it is
        // visible and then dismisses its own dialog.
        switch (identity) {
            case 1:
                String year = (String) item;
                yearText.setText(year);
                // The rates are derived again only once both a term and a benchmark have been
                // chosen. The benchmark label is turned back into a date key by removing the 基准利率
                // suffix that onClick appended.
                if (!year.equals("请选择年份") && !rateText.getText().toString().equals("请选择利率") && null != counterDataList) {
                    // The index of 年 is taken from yearText, which was just set to this same
                    // string, so both refer to the chosen year text.
                    updateRateFields(Integer.parseInt(year.substring(0, yearText.getText().toString().indexOf("年"))), rateText.getText().toString().replace("基准利率", ""));
                }
                if (detailLayout.getVisibility() == View.VISIBLE) {
                    detailLayout.setVisibility(View.GONE);
                }
                yearDialog.dismissPicker();
                break;
            case 2:
                String rate = (String) item;
                rateText.setText(rate);
                if (!yearText.getText().toString().equals("请选择年份") && !rate.equals("请选择利率")) {
                    String date = rate.replace("基准利率", "");
                    updateRateFields(Integer.parseInt(yearText.getText().toString().substring(0, yearText.getText().toString().indexOf("年"))), date);
                }
                if (detailLayout.getVisibility() == View.VISIBLE) {
                    detailLayout.setVisibility(View.GONE);
                }
                benchmarkDialog.dismissPicker();
                break;
            case 3:
                String discount = (String) item;
                // updateRateFields parses the discount text as a number, so discount options must
                // be numeric strings. A new discount changes the commercial rate when a term and a
                // benchmark are already chosen.
                discountText.setText(discount);
                if (!yearText.getText().toString().equals("请选择年份") && !rateText.getText().toString().equals("请选择利率")) {
                    String rateString = rateText.getText().toString().replace("基准利率", "");
                    updateRateFields(Integer.parseInt(yearText.getText().toString().substring(0, yearText.getText().toString().indexOf("年"))), rateString);
                }
                if (detailLayout.getVisibility() == View.VISIBLE) {
                    detailLayout.setVisibility(View.GONE);
                }
                rateDialog.dismissPicker();
                break;
            default:
                break;
        }
    }

    /**
     * 网络可用时在后台线程加载数据
     */
    private void loadCounterData() {
        // Relies on activity having been assigned in onCreateView. Without a connection only a
        // toast is shown, and counterDataList is left as it is.
        if (activity.isNetworkConnected()) {
            new CounterDataLoader(this).start();
        } else {
            Toast.makeText(getActivity(),
                    getResources().getString(R.string.pull_to_refresh_network_error), Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * 网络可用时在后台线程加载数据
     */
    private void loadRateData() {
        if (activity.isNetworkConnected()) {
            // Same connection check as loadCounterData, starting the rate loader instead.
            new RateDataLoader(this).start();
        } else {
            Toast.makeText(getActivity(),
                    getResources().getString(R.string.pull_to_refresh_network_error), Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * 更新利率展示
     *
     * @param year 按揭年数
     * @param date 日期
     */
    private void updateRateFields(int year, String date) {
        // Clearing first means a date with no match leaves all three null, so the commit path
        // refuses to calculate rather than reuse rates from an earlier selection.
        commercialBaseRate = null;
        commercialRateValue = null;
        fundRateValue = null;
        // discountText must hold a number here, since it is parsed before the search begins.
        double discount = Double.parseDouble(discountText.getText().toString());
        // The loop does not stop at a match, so if two rows share a date the last one wins.
        for (int i = 0; i < counterDataList.size(); i++) {
            if (date.equals(counterDataList.get(i).getDate())) {
                // Term bands: up to 3 years uses SY3 for the commercial rate, 4 to 5 years uses
                // SY5, longer uses SY5L. The fund rate uses GY5 up to 5 years and GY5L beyond.
                // E.g. year 4 picks SY5 and GY5, and year 20 picks SY5L and GY5L.
                if (year <= 3) {
                    fundRateValue = counterDataList.get(i).getGY5() + "";
                    commercialBaseRate = counterDataList.get(i).getSY3() + "";
                } else if (year <= 5) {
                    fundRateValue = counterDataList.get(i).getGY5() + "";
                    commercialBaseRate = counterDataList.get(i).getSY5() + "";
                } else {
                    fundRateValue = counterDataList.get(i).getGY5L() + "";
                    commercialBaseRate = counterDataList.get(i).getSY5L() + "";
                }
            }
        }
        // Only the commercial rate gets the discount: base 4.9 with discount 0.9 gives 4.41,
        // stored and shown as "4.41".
        if (commercialBaseRate != null) {
            double baseRate = Double.parseDouble(commercialBaseRate);
            commercialRateValue = decimalFormat.format(baseRate * discount);
            commercialRateText.setText("商业贷款利率" + commercialRateValue + "%");
        }
        // The fund rate is shown as the getter's value turned straight into a string, without the
        // two-decimal format.
        if (fundRateValue != null) {
            fundRateText.setText("公积金贷款利率" + fundRateValue + "%");
        }
    }

    /**
     * 按揭计算
     *
     * @param gongjijinDaiKuanJinEZhekouHou 公积金贷款
     * @param months                        按揭月数
     * @param gongjijinZhekouLiLv           公积金利率
     * @param shangYeDaiKuanJinE            商业贷款
     * @param shangyeZhekouLiLv             商业利率
     */
    public void calculateAndShow(double gongjijinDaiKuanJinEZhekouHou,
                                 double months, double gongjijinZhekouLiLv,
                                 double shangYeDaiKuanJinE, double shangyeZhekouLiLv) {
        //公积金总月还款额
        double temp1 = gongjijinZhekouLiLv / 12d;
        // Fixed-installment formula P·r·(1+r)^n / ((1+r)^n − 1) with monthly rate r. E.g. P =
        // 120000, annual 0.06, n = 12: r = 0.005, (1.005)^12 ≈ 1.0616778, giving about 637.007 /
        // 0.0616778 ≈ 10327.99 a month. The divisor (1+r)^n − 1 is zero when the rate or the month
        // count is zero.
        double gongjijinZongYueHuankuanE = gongjijinDaiKuanJinEZhekouHou
                * temp1 * Math.pow(1 + temp1, months) /
                (Math.pow(1 + temp1, months) - 1);

        //公积金总利息
        double gongjijinHuanqingBenJin = gongjijinZongYueHuankuanE * months;
        // Total repaid is the fixed payment times the months, and interest is the part above the
        // principal, e.g. 10327.99 × 12 ≈ 123935.9 gives about 3935.9.
        double gongjijinLiXiZhongE = gongjijinHuanqingBenJin - gongjijinDaiKuanJinEZhekouHou;

        //商业贷款总月还款额
        temp1 = shangyeZhekouLiLv / 12d;
        // Same fixed-installment formula for the commercial part, with temp1 reused for its
        // monthly rate.
        double shangYeZongYueHuankuanE = shangYeDaiKuanJinE
                * temp1 * Math.pow(1 + temp1, months) /
                (Math.pow(1 + temp1, months) - 1);
        //商贷总利息
        double shangYeHuanqingBenJin = shangYeZongYueHuankuanE * months;
        double shangYeLiXiZhongE = shangYeHuanqingBenJin - shangYeDaiKuanJinE;

        //总月还款额
        double zongYueHuankuanE =
                new BigDecimal(gongjijinZongYueHuankuanE + shangYeZongYueHuankuanE)
                        .setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        //总利息
        double liXiZhongE =
                new BigDecimal(gongjijinLiXiZhongE + shangYeLiXiZhongE)
                        .setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        //还款总额
        double huanqingBenijin =
                new BigDecimal(gongjijinHuanqingBenJin + shangYeHuanqingBenJin)
                        .setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        //等额本金计算
        temp1 = gongjijinDaiKuanJinEZhekouHou / months;
        // Declining method: temp1 is the fixed principal share per month, temp2 the amount each
        // payment drops by, and temp3 the first payment. E.g. 120000 over 12 months at 0.06 gives
        // temp1 = 10000, temp2 = 0.005 × 10000 = 50, and temp3 = 0.005 × 120000 + 10000 = 10600.
        double temp2 = gongjijinZhekouLiLv / 12d * temp1;
        double temp3 = gongjijinZhekouLiLv / 12d * gongjijinDaiKuanJinEZhekouHou + temp1;
        // Payments fall linearly from temp3 in the first month to temp1 + temp2 in the last, so
        // the total is their average times the months: (10600 + 10050) / 2 × 12 = 123900, i.e.
        // 3900 interest in the example.
        double gongjijinZongHuanKuanE = ((temp1 + temp2 + temp3) / 2) * months;
        double gongjijinXianZhiE = temp3;
        double gongjijinYueDian = temp2;

        //等额本金计算
        temp1 = shangYeDaiKuanJinE / months;
        // Same declining method for the commercial part, reusing temp1 to temp3.
        temp2 = shangyeZhekouLiLv / 12d * temp1;
        temp3 = shangyeZhekouLiLv / 12d * shangYeDaiKuanJinE + temp1;
        double shangYeZongHuanKuanE = ((temp1 + temp2 + temp3) / 2) * months;
        double shangYeXianZhiE = temp3;
        double shangYeYueDian = temp2;

        /**
         月供
         **/
        double huankuanmval = new BigDecimal(gongjijinXianZhiE + shangYeXianZhiE)
                .setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        // Each combined figure is rounded half-up to two decimals through a BigDecimal built from
        // the double sum, as were the fixed-installment totals above.
        double diffmval = new BigDecimal(gongjijinYueDian + shangYeYueDian)
                .setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        double zongval = new BigDecimal(gongjijinZongHuanKuanE + shangYeZongHuanKuanE)
                .setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        // Declining-method interest is the combined total repaid minus both principals.
        double zonglival = new BigDecimal(gongjijinZongHuanKuanE - gongjijinDaiKuanJinEZhekouHou
                + (shangYeZongHuanKuanE - shangYeDaiKuanJinE))
                .setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        // The same total principal goes into both Ze fields and the month count into both Nx
        // fields, one for each repayment method.
        resultData.setZe1(gongjijinDaiKuanJinEZhekouHou + shangYeDaiKuanJinE);
        resultData.setZe2(gongjijinDaiKuanJinEZhekouHou + shangYeDaiKuanJinE);
        // The amount and month count are shown unrounded as doubles, so 500000 and 240 appear as
        // "500000.0元" and "240.0月".
        principalLoanAmount.setText((gongjijinDaiKuanJinEZhekouHou + shangYeDaiKuanJinE) + "元");
        couponLoanAmount.setText((gongjijinDaiKuanJinEZhekouHou + shangYeDaiKuanJinE) + "元");
        resultData.setNx1(months);
        resultData.setNx2(months);
        principalMonths.setText(months + "月");
        couponMonths.setText(months + "月");
        // Zemval holds the combined fixed monthly payment, while Huankuanmval and Diffmval hold
        // the declining method's first payment and monthly drop.
        resultData.setZemval(zongYueHuankuanE);
        resultData.setHuankuanmval(huankuanmval);
        resultData.setDiffmval(diffmval);
        principalPayment.setText(zongYueHuankuanE + "元");
        // The declining tab shows the first-month payment and the monthly decrease instead of a
        // single monthly figure.
        couponPayment.setText("首月" + huankuanmval + "," + "月减" + diffmval);
        resultData.setRateAmountval(liXiZhongE);
        resultData.setZonglival(zonglival);
        principalInterest.setText(liXiZhongE + "元");
        couponInterest.setText(zonglival + "元");
        resultData.setAmountval(huanqingBenijin);
        resultData.setZongval(zongval);
        principalTotal.setText(huanqingBenijin + "元");
        couponTotal.setText(zongval + "元");
        // resultData is the same object on every run; it is refilled above before it goes into the
        // bundle under CounterResultActivity.EXTRA_KEY.
        Intent intent = new Intent(getActivity(), CounterResultActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable(CounterResultActivity.EXTRA_KEY, resultData);
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
