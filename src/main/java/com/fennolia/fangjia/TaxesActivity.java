/*
 * Collects a floor area and a unit price for the tax calculator. Both values are passed unparsed
 * to TaxesResultActivity as the "area" and "price" extras. A timer fires a keyboard task half a
 * second after creation. Input is only checked for emptiness here; number parsing and its error
 * toast happen on the result screen.
 */
package com.fennolia.fangjia;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.util.Timer;

public class TaxesActivity extends BaseActivity {
    EditText areaInput;
    private EditText priceInput;
    /** Cancelled by its one task once that has run, which ends the Timer's thread. */
    Timer keyboardTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_taxesview1);
        TitleBarHelper.setText(R.id.tv_title,"税费计算");
        TitleBarHelper.showView(R.id.imageBack);
        TitleBarHelper.showView(R.id.btn_submit);
        areaInput=(EditText)findViewById(R.id.tv_area);
        keyboardTimer = new Timer();
        // The 500 ms delay and the task run on the Timer's own background thread, not on the UI
        // thread.
        keyboardTimer.schedule(new ShowKeyboardTask(this), 500);
        priceInput=(EditText)findViewById(R.id.tv_price);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.imageBack:
                this.finish();
                break;
            case R.id.btn_submit:

                // Area is checked first, so when both fields are empty only the area toast
                // appears.
                if(areaInput.getText().toString().equals("")){
                    Toast.makeText(getApplication(),"面积必填",Toast.LENGTH_SHORT).show();
                    return;
                }
                if(priceInput.getText().toString().equals("")){
                    Toast.makeText(getApplication(),"单价必填",Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent=new Intent(TaxesActivity.this,TaxesResultActivity.class);
                intent.putExtra("area", areaInput.getText().toString());
                intent.putExtra("price", priceInput.getText().toString());
                startActivity(intent);
                break;
        }
    }
}
