/*
 * Parses area and unit price from the extras and shows the total price, three percentage taxes, a
 * tiered fee and their sum. The total price is area × price. The taxes are 3%, 0.05% and 0.3% of
 * that total, and the fee depends only on area.
 */
package com.fennolia.fangjia;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import java.text.DecimalFormat;

public class TaxesResultActivity extends BaseActivity {

    /**
     * Prints at most two decimals, drops trailing zeros and uses no digit grouping, so 1000000.0
     * prints as 1000000.
     */
    private DecimalFormat decimalFormat=new DecimalFormat("######0.##");
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_taxes_result);
        title = "税费计算器结果";
        TitleBarHelper.setText(R.id.tv_title,"计算结果");
        TitleBarHelper.showView(R.id.imageBack);
        Intent intent = getIntent();
        String areaStr = intent.getStringExtra("area");
        String priceStr = intent.getStringExtra("price");

        // A missing or non-numeric extra throws before any text is set, so no result is shown at
        // all, only a toast.
        try{
            double area = Double.parseDouble(areaStr);
            double price=Double.parseDouble(priceStr);
            TitleBarHelper.setText(R.id.tv_tab1,decimalFormat.format(area*price)+" 元");
            TitleBarHelper.setText(R.id.tv11,decimalFormat.format(area*price)+" 元");
            TitleBarHelper.setText(R.id.tv_tab2,decimalFormat.format(area*price*0.03)+" 元");
            TitleBarHelper.setText(R.id.tv_tab3,decimalFormat.format(area*price*0.0005)+" 元");
            TitleBarHelper.setText(R.id.tv_tab4,decimalFormat.format(area*price*0.003)+" 元");
            double tatol=0.0;
            // Example: an area of 100 and a price of 10000 give a total price of 1000000 and taxes
            // of 30000 + 500 + 3000 = 33500.
            tatol=tatol+area*price*0.03+area*price*0.0005+price*area*0.003;
            double fee=0.0;
            // Tiers: an area up to 120 gives 500, above 120 up to 5000 gives 1500, and above 5000
            // gives 5000. The area-100 example therefore ends at 33500 + 500 = 34000. A NaN area
            // matches no tier and keeps a fee of 0.
            if(area<=120){
                fee=500.0;
            }else if(120<area&&area<=5000){
                fee=1500.0;
            }
            if(area>5000){
                fee=5000.0;
            }
            tatol=tatol+fee;
            TitleBarHelper.setText(R.id.tv_tab5,decimalFormat.format(fee)+" 元");
            TitleBarHelper.setText(R.id.tv_tab6,decimalFormat.format(tatol)+" 元");
            TitleBarHelper.setText(R.id.tv12,decimalFormat.format(tatol)+" 元");

        }catch (Exception ex){
            Toast.makeText(this,"面积或单价格式有误",Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.imageBack:
                this.finish();
                break;
        }
    }
}
