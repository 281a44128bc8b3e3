/*
 * Lists cities in a vertical RecyclerView and returns the one the user taps to the caller.
 * onCreate builds the list with an adapter over the cities list, then loadCities starts a
 * background thread when online. A tap on a row puts the city name into the result intent under
 * "cityName", sets the result code taken from HomeFragment and finishes.
 */
package com.fennolia.fangjia;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.fennolia.fangjia.adapter.CityAdapter;
import com.fennolia.fangjia.model.CityHelper;
import com.fennolia.fangjia.entity.CityData;
import com.fennolia.fangjia.fragment.HomeFragment;

import java.util.ArrayList;
import java.util.List;

public class CitySelectorActivity extends BaseActivity implements CityAdapter.CityClickListener {

    private RecyclerView    recyclerView;
    CityHelper cityHelper;
    CityAdapter cityAdapter;
    String pendingCity;
    /**
     * Handed to the adapter as the list it displays; it starts empty.
     */
    List<CityData> cities = new ArrayList<>();
    Handler handler;
    private LinearLayoutManager layoutManager;
    private String selectedCity;
    Gson gson;

    public static final int REQUEST_CODE = 1;

    @Override
    protected void onCreate( Bundle savedInstanceState ){
        handler = new CitySelectorHandler(CitySelectorActivity.this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_selector);
        initRecyclerView();
        loadCities();
    }

    private void initRecyclerView(){
        gson = new Gson();
        cityHelper = new CityHelper();
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_city);
        recyclerView.setLayoutManager(layoutManager);
        TitleBarHelper.setText(R.id.tv_title, "城市");
        TitleBarHelper.setOnClick(R.id.imageBack);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_city);
        cityAdapter = new CityAdapter(CitySelectorActivity.this,cities);
        cityAdapter.setOnCityClickListener(CitySelectorActivity.this);
        recyclerView.setAdapter(cityAdapter);
    }

    @Override
    public void onClick(View v) {
        switch ( v.getId() ){
            case R.id.imageBack:
                finish();
                break;
        }
    }

    /**
     * Offline, no thread starts and the list stays empty apart from a toast; nothing in this class
     * tries again later.
     */
    private void loadCities(){
        if( isNetworkConnected() ){
            new LoadCitiesThread(CitySelectorActivity.this).start();
        }else{
            Toast.makeText(CitySelectorActivity.this,getResources().getString(R.string.pull_to_refresh_network_error),Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Only the city name leaves this screen, and the result code is
     * HomeFragment.RESULT_CITY_SELECTED rather than RESULT_OK, so the receiver has to check for
     * that value.
     */
    @Override
    public void onCityClick(View v, CityData cityData) {
        selectedCity = cityData.getCity();
        Intent intent = new Intent();
        intent.putExtra("cityName",selectedCity);
        setResult(HomeFragment.RESULT_CITY_SELECTED, intent);
        finish();
    }
}
