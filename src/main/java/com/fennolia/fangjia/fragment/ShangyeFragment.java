/*
 * A commercial mortgage calculator: the user enters a loan amount in units of ten thousand yuan,
 * picks a term in years, a dated benchmark rate and a discount multiplier, and the fragment works
 * out both equal-installment and equal-principal repayments. Two background loads started in
 * onCreateView fill baseRateList (the discount options) and counterDataList (dated rates by term
 * band). Their completion messages reach refreshHandler, which only defers to the base class, so
 * the lists are read only when a dialog opens. Each selection goes through onSelect to updateRate,
 * which sets computedRate once a year and a date are both chosen. The commit button requires
 * computedRate and converts the inputs to yuan, months and a yearly fraction. calculate then fills
 * the result views and counterResult and opens CounterResultActivity.
 */
package com.fennolia.fangjia.fragment;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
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
import com.fennolia.fangjia.common.SelectDialog;
import com.fennolia.fangjia.entity.CounterData;
import com.fennolia.fangjia.entity.CounterResultDate;
import com.fennolia.fangjia.listener.OnSelectListener;
import com.fennolia.fangjia.service.CounterService;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ShangyeFragment extends Fragment implements View.OnClickListener,OnSelectListener {
    /**
     * Keys under which newInstance stores its two strings and onCreate reads them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String paramOne;
    private String paramTwo;

    private EditText priceEdit;
    InputMethodManager inputMethodManager;
    /**
     * Pattern ######0.00 prints at least one integer digit and exactly two decimals, e.g. 5
     * becomes "5.00" and 0.5 becomes "0.50".
     */
    DecimalFormat decimalFormat;

    private View rootView;
    private LinearLayout linearYear;
    private LinearLayout linearRate;
    LinearLayout linearDetail;

    /**
     * One result object, reused by every calculate call and handed to the result screen as a
     * Parcelable.
     */
    private CounterResultDate counterResult;


    private SelectDialog yearDialog;
    private SelectDialog rateDialog;
    private SelectDialog baseRateDialog;
    private TextView yearText;
    private TextView rateText;
    private TextView commercialRateText;
    private TextView principalLoanText;
    private TextView couponLoanText;
    private TextView principalTermText;
    private TextView couponTermText;
    private TextView principalFirstPaymentText;
    private TextView couponFirstPaymentText;
    private TextView principalInterestText;
    private TextView couponInterestText;
    private TextView principalTotalText;
    private TextView couponTotalText;

    private TextView principalText;
    private TextView couponText;

    private Button commitButton;

    /**
     * syRate is the benchmark rate text for the chosen term band. computedRate is that rate times
     * the discount, formatted to two decimals and kept in percent. updateRate resets both, so an
     * unmatched date leaves computedRate null and the commit button refuses to calculate.
     */
    private String syRate=null;

    private BaseActivity baseActivity;
    CounterService rateRepository;
    Gson gson;
    private TextView discountText;
    /**
     * Replaced as a whole by the loadRates worker thread; the discount dialog is only offered once
     * it holds entries.
     */
    List<String> baseRateList=new ArrayList<String>();

    private List<String> yearList=new ArrayList<String>();

    private List<String> extraList=new ArrayList<String>();
    /**
     * Replaced as a whole by the loadInitialData worker thread; its entries carry a date plus one
     * rate for each of three term bands.
     */
    List<CounterData> counterDataList=new ArrayList<CounterData>();
    /**
     * Cleared and refilled in place instead of replaced, because rateDialog is created once, with
     * this list.
     */
    private List<String> rateLabels=new ArrayList<String>();
    private String computedRate=null;

    /**
     * Receives message 0 from loadRates and message 1 from loadInitialData; handleMessage passes
     * both to the base class.
     */
    Handler refreshHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    public ShangyeFragment() {
        // Required empty public constructor
    }

    /**
     * The strings go into the argument Bundle so that they survive when the system recreates the
     * fragment; onCreate reads them back.
     */
    public static ShangyeFragment newInstance(String param1, String param2) {
        ShangyeFragment fragment = new ShangyeFragment();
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
            paramOne = getArguments().getString(ARG_PARAM1);
            paramTwo = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView=inflater.inflate(R.layout.fragment_shangye, container, false);
        // baseActivity must be set before loadRates and loadInitialData, which both call
        // isNetworkConnected on it.
        baseActivity=(BaseActivity)getActivity();
        gson=new Gson();
        counterResult=new CounterResultDate();
        rateRepository=new CounterService();
        loadRates();
        loadInitialData();
        decimalFormat=new DecimalFormat("######0.00");
        priceEdit=(EditText) rootView.findViewById(R.id.ed_price);
        inputMethodManager=(InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        linearDetail=(LinearLayout) rootView.findViewById(R.id.linearLayout_detail);
        rootView.findViewById(R.id.linearLayout_rate).setOnClickListener(this);
        discountText=(TextView) rootView.findViewById(R.id.tv_discount);


        principalText=(TextView)rootView.findViewById(R.id.tv_principal);
        principalText.setOnClickListener(this);
        couponText=(TextView)rootView.findViewById(R.id.tv_coupon);
        couponText.setOnClickListener(this);
        linearYear=(LinearLayout) rootView.findViewById(R.id.linear_year);
        linearYear.setOnClickListener(this);
        linearRate=(LinearLayout) rootView.findViewById(R.id.linear_rate);
        linearRate.setOnClickListener(this);
        commercialRateText=(TextView) rootView.findViewById(R.id.tv_gjjrate);
        yearText=(TextView) rootView.findViewById(R.id.tv_year);
        rateText=(TextView) rootView.findViewById(R.id.tv_rate);
        commitButton=(Button) rootView.findViewById(R.id.button_commit);
        commitButton.setOnClickListener(this);
        // Year options come from a string array resource. Each entry must begin with a number
        // followed by "年", because the year is parsed from the text before that character.
        yearList=Arrays.asList(getActivity().getResources().getStringArray(R.array.years));
        priceEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Clearing the amount hides any shown results, so figures from an earlier amount
                // are not left beside an empty field.
                if(editable.toString().isEmpty()){
                    if(linearDetail.getVisibility()==View.VISIBLE){
                        linearDetail.setVisibility(View.GONE);
                    }
                }
            }
        });


        // The am1x views hold the equal-installment results and the am2x views the equal-principal
        // results; the tv_principal and tv_coupon tabs toggle which group is visible.
        principalLoanText=(TextView) rootView.findViewById(R.id.am10);
        couponLoanText=(TextView) rootView.findViewById(R.id.am20);
        principalTermText=(TextView) rootView.findViewById(R.id.am11);
        couponTermText=(TextView) rootView.findViewById(R.id.am21);
        principalFirstPaymentText=(TextView) rootView.findViewById(R.id.am12);
        couponFirstPaymentText=(TextView) rootView.findViewById(R.id.am22);
        principalInterestText=(TextView) rootView.findViewById(R.id.am13);
        couponInterestText=(TextView) rootView.findViewById(R.id.am23);
        principalTotalText=(TextView) rootView.findViewById(R.id.am14);
        couponTotalText=(TextView) rootView.findViewById(R.id.am24);
        return rootView;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.linear_year:
                // Built once and reused. Dialog id 1 sends its pick to onSelect case 1, and
                // nothing opens while yearList is empty.
                if((yearList!=null)&&(yearList.size()>0)){
                    if(yearDialog==null){
                        yearDialog=new SelectDialog(getActivity(), "请选择按揭年数",yearList,this,1);
                    }
                    if (!yearDialog.isShowing()) {
                        yearDialog.show();
                    }
                }

                break;
            case R.id.linear_rate:
                // Each label is a rate's date followed by the benchmark suffix; onSelect strips
                // that suffix to get the date back for updateRate. When counterDataList is empty
                // or null, the toast appears but the dialog still opens with whatever labels were
                // built earlier, possibly none.
                if((counterDataList!=null)&&(counterDataList.size()>0)){
                    rateLabels.clear();
                    for(int i=0;i<counterDataList.size();i++){
                        String label=counterDataList.get(i).getDate()+"基准利率";
                        rateLabels.add(label);
                    }
                }else{
                    Toast.makeText(getActivity(),"获取数据失败",Toast.LENGTH_SHORT).show();
                }
                if(rateDialog==null){
                    rateDialog=new SelectDialog(getActivity(), "请选择基准利率",rateLabels,this,2);
                }
                if (!rateDialog.isShowing()) {
                    rateDialog.show();
                }
                break;
            case R.id.linearLayout_rate:
                if((baseRateList!=null)&&(baseRateList.size()>0)){
                    if(baseRateDialog==null){
                        baseRateDialog=new SelectDialog(getActivity(), "请选择基准利率",baseRateList,this,3);
                    }
                    if (!baseRateDialog.isShowing()) {
                        baseRateDialog.show();
                    }
                }
                break;
            case R.id.button_commit:
                // 计算
                if(inputMethodManager.isActive()){
                    inputMethodManager.hideSoftInputFromWindow(rootView.getWindowToken(),0);
                }
                // Checks run in order: amount, year, rate label, then computedRate, and each
                // failure shows a toast and returns. computedRate can still be null after a rate
                // label is shown if updateRate found no matching date.
                if((priceEdit.getText().toString()==null)||(priceEdit.getText().toString().equals(""))){
                    Toast.makeText(getActivity(),"请输入贷款金额",Toast.LENGTH_SHORT).show();
                    return;
                }else{
                    if(yearText.getText().toString().equals("请选择年份")){
                        Toast.makeText(getActivity(),"请选择年份",Toast.LENGTH_SHORT).show();
                        return;
                    }else if(rateText.getText().toString().equals("请选择利率")){
                        Toast.makeText(getActivity(),"请选择利率",Toast.LENGTH_SHORT).show();
                        return;
                    }else if(computedRate==null){
                        Toast.makeText(getActivity(),"请选择利率",Toast.LENGTH_SHORT).show();
                        return;
                    }else{
                        // Example: amount "100", year text "30年" and computedRate "4.90" give
                        // 1,000,000 yuan, 360 months and a rate of 0.049. parseDouble throws
                        // NumberFormatException on amount text it cannot parse.
                        double requiredPrice=Double.parseDouble(priceEdit.getText().toString())*10000;
                        double months=Double.parseDouble(yearText.getText().toString().substring(0,yearText.getText().toString().indexOf("年")))*12;
                        double rate=Double.parseDouble(computedRate)/100;
                        calculate(requiredPrice,months,rate);
                    }
                }

                break;
            case R.id.tv_principal:
                // 等额本息
                principalText.setBackgroundResource(R.drawable.shape_btn_yellow);
                couponText.setBackgroundResource(R.drawable.shape_gray_btn_bg);
                if(principalLoanText.getVisibility()==View.GONE){
                    principalLoanText.setVisibility(View.VISIBLE);
                }
                if(principalTermText.getVisibility()==View.GONE){
                    principalTermText.setVisibility(View.VISIBLE);
                }
                if(principalFirstPaymentText.getVisibility()==View.GONE){
                    principalFirstPaymentText.setVisibility(View.VISIBLE);
                }
                if(principalInterestText.getVisibility()==View.GONE){
                    principalInterestText.setVisibility(View.VISIBLE);
                }
                if(principalTotalText.getVisibility()==View.GONE){
                    principalTotalText.setVisibility(View.VISIBLE);
                }

                if(couponLoanText.getVisibility()==View.VISIBLE){
                    couponLoanText.setVisibility(View.GONE);
                }
                if(couponTermText.getVisibility()==View.VISIBLE){
                    couponTermText.setVisibility(View.GONE);
                }
                if(couponFirstPaymentText.getVisibility()==View.VISIBLE){
                    couponFirstPaymentText.setVisibility(View.GONE);
                }
                if(couponInterestText.getVisibility()==View.VISIBLE){
                    couponInterestText.setVisibility(View.GONE);
                }
                if(couponTotalText.getVisibility()==View.VISIBLE){
                    couponTotalText.setVisibility(View.GONE);
                }
                break;
            case R.id.tv_coupon:
                // 等额本金
                principalText.setBackgroundResource(R.drawable.shape_gray_btn_bg);
                couponText.setBackgroundResource(R.drawable.shape_btn_yellow);
                if(principalLoanText.getVisibility()==View.VISIBLE){
                    principalLoanText.setVisibility(View.GONE);
                }
                if(principalTermText.getVisibility()==View.VISIBLE){
                    principalTermText.setVisibility(View.GONE);
                }
                if(principalFirstPaymentText.getVisibility()==View.VISIBLE){
                    principalFirstPaymentText.setVisibility(View.GONE);
                }
                if(principalInterestText.getVisibility()==View.VISIBLE){
                    principalInterestText.setVisibility(View.GONE);
                }
                if(principalTotalText.getVisibility()==View.VISIBLE){
                    principalTotalText.setVisibility(View.GONE);
                }

                if(couponLoanText.getVisibility()==View.GONE){
                    couponLoanText.setVisibility(View.VISIBLE);
                }
                if(couponTermText.getVisibility()==View.GONE){
                    couponTermText.setVisibility(View.VISIBLE);
                }
                if(couponFirstPaymentText.getVisibility()==View.GONE){
                    couponFirstPaymentText.setVisibility(View.VISIBLE);
                }
                if(couponInterestText.getVisibility()==View.GONE){
                    couponInterestText.setVisibility(View.VISIBLE);
                }
                if(couponTotalText.getVisibility()==View.GONE){
                    couponTotalText.setVisibility(View.VISIBLE);
                }
                break;

        }
    }

    /**
     * dialogId is the id passed to SelectDialog (1 year, 2 rate date, 3 discount). Each case
     * recomputes the rate only when both year and date are chosen. It also hides
     * the detail panel so results from the old inputs do not stay on screen.
     */
    @Override
    public void onSelect(Object obj, int dialogId) {
        switch (dialogId){
            case 1:
                String selectedYear=((String)obj);
                yearText.setText(selectedYear);
                // Picking the placeholder text leaves the rate unchanged but still hides the
                // results below.
                if(selectedYear.equals("请选择年份")){
                }else{
                    if(rateText.getText().toString().equals("请选择利率")!=true){
                        if(counterDataList!=null){
                            // yearText was just set to selectedYear, so the index of "年" taken from
                            // yearText also fits selectedYear.
                            int years=Integer.parseInt(selectedYear.substring(0,yearText.getText().toString().indexOf("年")));
                            // Stripping the benchmark suffix turns the label back into the date
                            // string that counterDataList entries are matched against.
                            String date=rateText.getText().toString().replace("基准利率","");//相应的基准利率
                            updateRate(years,date);
                        }

                    }
                }
                if(linearDetail.getVisibility()==View.VISIBLE){
                    linearDetail.setVisibility(View.GONE);
                }
                // yearDialog is always set here, because it is the only dialog created with id 1.
                yearDialog.dismiss();
                break;
            case 2:
                String selectedRateLabel=((String)obj);
                rateText.setText(selectedRateLabel);
                if(yearText.getText().toString().equals("请选择年份")!=true){
                    if(selectedRateLabel.equals("请选择利率")){
                    }else{
                        String date=selectedRateLabel.replace("基准利率","");
                        // The year is the integer before "年" in the current year text, e.g. "20年"
                        // gives 20.
                        int years=Integer.parseInt(yearText.getText().toString().substring(0,yearText.getText().toString().indexOf("年")));
                        updateRate(years,date);
                    }
                }
                if(linearDetail.getVisibility()==View.VISIBLE){
                    linearDetail.setVisibility(View.GONE);
                }
                rateDialog.dismiss();
                break;
            case 3:
                String selectedDiscount=((String)obj);
                // Set before updateRate, which reads the discount from this view rather than from
                // the selection.
                discountText.setText(selectedDiscount);
                if(yearText.getText().toString().equals("请选择年份")!=true){
                    if(rateText.getText().toString().equals("请选择利率")){
                    }else{
                        String date=rateText.getText().toString().replace("基准利率","");
                        int years=Integer.parseInt(yearText.getText().toString().substring(0,yearText.getText().toString().indexOf("年")));
                        updateRate(years,date);
                    }
                }
                if(linearDetail.getVisibility()==View.VISIBLE){
                    linearDetail.setVisibility(View.GONE);
                }
                baseRateDialog.dismiss();
                break;
        }
    }

    /**
     * Fetches the discount options off the main thread and replaces baseRateList. Offline, only a
     * toast appears and the list stays empty, so the discount row opens no dialog.
     */
    private void loadRates(){
        if(baseActivity.isNetworkConnected()){
            // 获取服务器数据
            new Thread(){
                @Override
                public void run() {
                    super.run();
                    // 获取基准利率
                    baseRateList=rateRepository.getCounterRate();
                    refreshHandler.sendEmptyMessage(0);
                }
            }.start();
        }else{
            Toast.makeText(getActivity(), getResources().getString(R.string.pull_to_refresh_network_error), Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Fetches the dated benchmark rates into counterDataList. Until this finishes, or when
     * offline, the rate row shows the failure toast.
     */
    private void loadInitialData(){
        if(baseActivity.isNetworkConnected()){
            // 获取服务器数据
            new Thread(){
                @Override
                public void run() {
                    super.run();
                    // 获取基准利率
                    counterDataList=rateRepository.getHistoryCounterRate();
                    refreshHandler.sendEmptyMessage(1);
                }
            }.start();
        }else{
            Toast.makeText(getActivity(), getResources().getString(R.string.pull_to_refresh_network_error), Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Finds the counterDataList entry whose date equals date and takes its rate for the term band:
     * up to 3 years getSY3, 4–5 years getSY5, longer getSY5L. If several entries share that date,
     * the last one wins.
     */
    private void updateRate(int year, String date) {
        syRate=null;
        computedRate=null;
        // discountText must hold a number, either its layout default or a baseRateList pick, or
        // parseDouble throws.
        double discount=Double.parseDouble(discountText.getText().toString());
        for(int i=0;i<counterDataList.size();i++){
            if(date.equals(counterDataList.get(i).getDate())){
                if(year<=3){
                    syRate=counterDataList.get(i).getSY3()+"";
                }else if(year<=5){
                    syRate=counterDataList.get(i).getSY5()+"";
                }else{
                    syRate=counterDataList.get(i).getSY5L()+"";
                }
            }
        }
        if(syRate!=null){
            double baseRate=Double.parseDouble(syRate);
            double discountedRate=baseRate*discount;
            // E.g. band rate 4.9 with discount 1 gives "4.90", which the commit button divides by
            // 100. With no match, the commercial rate text keeps its previous value.
            computedRate = decimalFormat.format(discountedRate);
            commercialRateText.setText("商业贷款利率" + computedRate + "%");

        }

    }

    /**
     * requiredPrice is in yuan, requiredMonths is a count of months, and rate is a yearly fraction.
     * Equal installment uses M = P·r·(1+r)^n / ((1+r)^n − 1) with r = rate/12 and n months. For
     * 1,000,000 at 0.049 over 360 months, M ≈ 5307.27. A zero rate turns this into 0/0 and gives
     * NaN.
     */
    public void calculate(double requiredPrice, double requiredMonths,double rate){
        //商贷
        double zemDouble=(requiredPrice*rate/12*Math.pow(1+rate/12,requiredMonths)/(Math.pow(1+rate/12,requiredMonths)-1));
        // The total repaid is the monthly payment times the month count, and the interest is that
        // total minus the principal; in the documented example about 1,910,617 total and 910,617
        // interest.
        double zonglvalue=zemDouble*requiredMonths;


        // Each figure is rounded to two decimals HALF_UP through BigDecimal. new
        // BigDecimal(double) uses the exact binary value and throws NumberFormatException on NaN
        // or infinity, which a zero rate produces.
        BigDecimal zemBigDecimal=new BigDecimal(zemDouble);
        zemBigDecimal = zemBigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
        double zemval= zemBigDecimal.doubleValue();
        BigDecimal zonglvalueBigDecimal=new BigDecimal(zonglvalue);
        zonglvalueBigDecimal = zonglvalueBigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
        double zongval= zonglvalueBigDecimal.doubleValue();
        BigDecimal rateAmountBigDecimal=new BigDecimal((zonglvalue-requiredPrice));
        rateAmountBigDecimal = rateAmountBigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
        double rateAmountval= rateAmountBigDecimal.doubleValue();

        // Equal principal: each month repays P/n of the principal plus interest on the balance
        // still owed. BASEMHDouble is that share, HUANKUANMDouble the first payment P·r/12 + P/n,
        // and DIFFBASERateDouble the fixed monthly drop r/12·P/n. For 1,000,000 at 0.049 over 360
        // months these are 2777.78, 6861.11 and 11.34.
        double BASEMHDouble=requiredPrice/requiredMonths;
        double DIFFBASERateDouble=rate/12*BASEMHDouble;
        double HUANKUANMDouble=rate/12*requiredPrice+BASEMHDouble;
        // The last payment is BASEMHDouble plus DIFFBASERateDouble, and payments fall linearly, so
        // the total is the mean of the first and last payments times n: about 1,737,041.67 in the
        // example, of which 737,041.67 is interest.
        double zonglidouble=(BASEMHDouble+DIFFBASERateDouble+HUANKUANMDouble)/2*requiredMonths;//不减去本金

        BigDecimal HUANKUANMBigDecimal=new BigDecimal(HUANKUANMDouble);
        HUANKUANMBigDecimal = HUANKUANMBigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
        double huankuanmval= HUANKUANMBigDecimal.doubleValue();
        BigDecimal DIFFBigDecimal=new BigDecimal(DIFFBASERateDouble);
        DIFFBigDecimal = DIFFBigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
        double diffmval= DIFFBigDecimal.doubleValue();
        BigDecimal ZONGLIBigDecimal=new BigDecimal(zonglidouble);
        ZONGLIBigDecimal = ZONGLIBigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
        double zonglival= ZONGLIBigDecimal.doubleValue();
        BigDecimal zonglirateAmountBigDecimal=new BigDecimal(zonglidouble-requiredPrice);
        zonglirateAmountBigDecimal = zonglirateAmountBigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
        double zonglirateAmountval= zonglirateAmountBigDecimal.doubleValue();

        /**
         * 填写结果
         */
        counterResult.setZe1(requiredPrice);
        counterResult.setZe2(requiredPrice);
        principalLoanText.setText(requiredPrice + "元");
        couponLoanText.setText(requiredPrice + "元");

        counterResult.setNx1(requiredMonths);
        counterResult.setNx2(requiredMonths);
        principalTermText.setText(requiredMonths + "月");
        couponTermText.setText(requiredMonths + "月");

        counterResult.setZemval(zemval);//月还款
        counterResult.setHuankuanmval(huankuanmval);//首月还款
        counterResult.setDiffmval(diffmval);//月递减

        principalFirstPaymentText.setText(zemval + "元");//月还款
        // The equal-principal payment cell combines the first month's payment with the fixed
        // monthly decrease.
        couponFirstPaymentText.setText("首月" + huankuanmval + ",月减" + diffmval);

        counterResult.setRateAmountval(rateAmountval);//利息
        // setZonglival receives the equal-principal interest, while setZongval below receives the
        // equal-principal total.
        counterResult.setZonglival(zonglirateAmountval);
        principalInterestText.setText(rateAmountval + "元");
        couponInterestText.setText(zonglirateAmountval + "元");

        counterResult.setAmountval(zongval);//总额
        counterResult.setZongval(zonglival);
        principalTotalText.setText(zongval + "元");
        couponTotalText.setText(zonglival + "元");

        Intent intent=new Intent(getActivity(), CounterResultActivity.class);
        Bundle bundle=new Bundle();
        // The same counterResult instance is overwritten on every calculation. The result screen
        // reads it under EXTRA_KEY.
        bundle.putParcelable(CounterResultActivity.EXTRA_KEY,counterResult);
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
