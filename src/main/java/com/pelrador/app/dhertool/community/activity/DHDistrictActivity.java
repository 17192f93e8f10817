/*
 * Country picker for setting an area. It lists countries from DHDirtrictDao, starts
 * DHLocationServices, and shows the located address that LocationReceiver gets by broadcast.
 * Tapping the located text, the previously set area, or a country with no subdivisions returns
 * that string under "updateData_district" with result code -1, which is Activity.RESULT_OK. Other
 * countries open DHProvinceActivity for a result that is forwarded back unchanged.
 */
package com.pelrador.app.dhertool.community.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.base.CommonAdapter;
import com.pelrador.app.dhertool.base.DHBaseActivity;
import com.pelrador.app.dhertool.base.ViewHolder;
import com.pelrador.app.dhertool.community.db.DHDirtrictDao;
import com.pelrador.app.dhertool.community.service.DHLocationServices;
import com.pelrador.app.dhertool.community.view.DHBaseListView;
import com.pelrador.app.dhertool.utils.AppUtils;
import com.pelrador.app.dhertool.utils.StringUtils;

import java.util.List;

public class DHDistrictActivity extends DHBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private DHBaseListView mListView;
    private List<String> allCountry;
    private TextView tv_title;
    private ImageButton ib_back;
    private TextView tv_loca;
    private TextView tv_location_select;
    private View rl_select_location;

    /**
     * 定位服务相关
     */
    private Intent mService;
    /**
     * Registered in init and unregistered in onDestroy.
     */
    private LocationReceiver locationReceiver;

    @Override
    protected void initView() {
        //隐藏标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //设置view
        setContentView(R.layout.dh_district_ui);
        mListView = (DHBaseListView) findViewById(R.id.district_lv_select);
        tv_title = (TextView) findViewById(R.id.tv_title_bar_title);
        ib_back = (ImageButton) findViewById(R.id.ib_title_bar_left);
        tv_loca = (TextView) findViewById(R.id.city_tv_loca);
        tv_location_select = (TextView) findViewById(R.id.city_tv_location_select);
        rl_select_location = findViewById(R.id.city_rl_select_location);

        ib_back.setOnClickListener(this);
        tv_loca.setOnClickListener(this);
        tv_location_select.setOnClickListener(this);

        mListView.setOnItemClickListener(this);
    }

    @Override
    protected void init() {
        tv_title.setText(R.string.dh_select_city);
        tv_title.setTextColor(AppUtils.getColor(R.color.black));
        tv_title.setBackgroundColor(AppUtils.getColor(R.color.color_F5F5F5));
        ib_back.setVisibility(View.VISIBLE);
        allCountry = DHDirtrictDao.getAllCountry();
        // When the DAO returns null, no adapter is set and the list stays empty.
        if (allCountry != null) {
            mListView.setAdapter(new CommonAdapter<String>(this, allCountry, R.layout.dh_district_item) {
                @Override
                public void convert(ViewHolder holder, String item) {
                    holder.setText(R.id.district_item_tv, item);
                }
            });
        }

        //可定位城市的广播接收器 开启
        locationReceiver = new LocationReceiver();
        // The receiver is registered before the service starts, so a location broadcast sent after
        // this point reaches it.
        registerReceiver(locationReceiver, new IntentFilter("com.pelrador.app.dhertool.locationRes"));
        mService = new Intent(this, DHLocationServices.class);
        startService(mService);
        String updateData = getIntent().getStringExtra("updateData");
        String setnosetting = AppUtils.getString(R.string.dh_setting_nosetting);
        // The previous selection is shown only when it is non-empty and not the "not set" string.
        if (!StringUtils.isEmpty(updateData) && !setnosetting.equals(updateData)) {
            rl_select_location.setVisibility(View.VISIBLE);
            tv_location_select.setText(updateData);
        }
    }

    private void enterCompActivity(String data, int i) {
        Intent intent = new Intent();
        intent.putExtra("updateData_district", data);
        // updateArea passes -1, equal to Activity.RESULT_OK, so a direct pick counts as success.
        setResult(i, intent);
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_title_bar_left:
                finish();
                break;
            case R.id.city_tv_loca:
                // tv_loca has three states. The failure text resets to the locating text and
                // restarts the service, the locating text does nothing, and any other text is a
                // located address that is returned.
                if (tv_loca.getText().toString().equals(getResources().getString(R.string.dh_make_location_lose))) {
                    tv_loca.setText(AppUtils.getString(R.string.dh_make_location));
                    startService(mService);
                } else if (!tv_loca.getText().toString().equals(getResources().getString(R.string.dh_make_location))) {
                    updateArea(tv_loca.getText().toString());
                }
                break;
            case R.id.city_tv_location_select:
                updateArea(tv_location_select.getText().toString());
                break;
        }
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        //获取选中的国家
        String country = allCountry.get(position);
        // When iSEmpty is true, the country is returned directly. Otherwise the province picker
        // opens with request code 0, and its result comes back to onActivityResult.
        if (DHDirtrictDao.iSEmpty(country)) {
            updateArea(country);
        } else {
            Intent intent = new Intent();
            intent.setClass(DHDistrictActivity.this, DHProvinceActivity.class);
            intent.putExtra("country", country);
            startActivityForResult(intent, 0);
        }

    }

    @Override
    protected void onDestroy() {
        allCountry = null;
        unregisterReceiver(locationReceiver);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than OK, including backing out of the province picker, finishes this
        // screen too as cancelled. The child's intent is passed on as is.
        if (resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK, data);
            finish();
        } else {
            setResult(Activity.RESULT_CANCELED, data);
            finish();
        }
    }

    public void updateArea(String data) {
        enterCompActivity(data, -1);
    }


    class LocationReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Joins province, city and district with spaces. The text is shown when any part is
            // non-empty; otherwise the failure text is shown, and onClick treats that text as a
            // prompt to retry.
            String str = intent.getStringExtra("locationProvince") + " " + intent.getStringExtra("locationCity") + " "
                    + intent.getStringExtra("locationDistrict") + " ";
            if (!TextUtils.isEmpty(intent.getStringExtra("locationProvince")) || !TextUtils.isEmpty(intent.getStringExtra("locationCity"))
                    || !TextUtils.isEmpty(intent.getStringExtra("locationDistrict"))) {
                tv_loca.setText(str);
            } else {
                tv_loca.setText(R.string.dh_make_location_lose);
            }

        }
    }

}
