/*
 * First step of the area picker: it lists the top-level names from the DAO and also offers a
 * location found by a background service. A tap on a name either submits it at once or opens
 * DHProvinceActivity, which can go on to DHCityActivity and DHRegionActivity; each returns its
 * result up the chain, and this screen hands it to its own caller. The location flows from
 * startService through a broadcast into LocationReceiver, which writes it into tv_loca. A tap on
 * tv_loca then retries or submits, depending on the text shown.
 */
package com.pelrador.app.dhertool.community.area;

import android.app.Dialog;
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
import com.pelrador.app.dhertool.account.UserAccount;
import com.pelrador.app.dhertool.base.BaseListAdapter;
import com.pelrador.app.dhertool.base.CommonViewHolder;
import com.pelrador.app.dhertool.base.DHBaseActivity;
import com.pelrador.app.dhertool.base.ResultCallback;
import com.pelrador.app.dhertool.community.DHCommunityAPIManger;
import com.pelrador.app.dhertool.community.db.DHDirtrictDao;
import com.pelrador.app.dhertool.community.service.DHLocationServices;
import com.pelrador.app.dhertool.community.view.DHBaseListView;
import com.pelrador.app.dhertool.util.AppHelper;
import com.pelrador.app.dhertool.util.DialogUtils;
import com.pelrador.app.dhertool.util.MiscUtils;

import java.util.List;

/**
 * 国家
 */

public class DHDistrictActivity extends DHBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private DHBaseListView mListView;
    private ImageButton ib_back;
    private TextView tv_title;
    private TextView tv_loca;
    private TextView tv_location_select;
    private View rl_select_location;
    private List<String> allCountry;

    /**
     * Kept in a field so that onClick can start the same service again after a failed lookup.
     */
    private Intent mService;
    /**
     * Registered in init and unregistered in onDestroy.
     */
    private LocationReceiver locationReceiver;

    @Override
    protected void initView() {

        // requestWindowFeature has to come before setContentView; init uses the views found here,
        // so this runs first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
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
        findViewById(R.id.title_line_view).setBackgroundColor(AppHelper.getColor2(R.color.white));

        tv_title.setText(R.string.dh_select_city);
        tv_title.setTextColor(AppHelper.getColor2(R.color.dh_55));
        tv_title.setBackgroundColor(AppHelper.getColor2(R.color.white));
        ib_back.setVisibility(View.VISIBLE);

        allCountry = DHDirtrictDao.getAllCountry();

        // The adapter is set only when the DAO returns a list; with null the list has no rows, so
        // onItemClick, which indexes allCountry, cannot be reached.
        if (allCountry != null) {
            mListView.setAdapter(new BaseListAdapter<String>(this, allCountry, R.layout.dh_district_item) {
                @Override
                public void convert(CommonViewHolder holder, String item) {
                    holder.setText2(R.id.district_item_tv, item);
                }
            });
        }

        // The receiver is registered before the service starts, so a result broadcast from the
        // service has a listener in place.
        locationReceiver = new LocationReceiver();
        IntentFilter intentFilter = new IntentFilter("com.pelrador.app.dhertool.locationRes");
        registerReceiver(locationReceiver, intentFilter);

        mService = new Intent(this, DHLocationServices.class);
        startService(mService);

        // The caller's current area shows as a row the user can tap, but only when it is not blank
        // and is not the dh_setting_person_no_write text.
        String stringExtra = getIntent().getStringExtra("updateData");
        String noLocation = AppHelper.getString(R.string.dh_setting_person_no_write);
        if (!MiscUtils.isBlank(stringExtra) && !(noLocation.equals(stringExtra))) {
            rl_select_location.setVisibility(View.VISIBLE);
            tv_location_select.setText(stringExtra);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.city_tv_loca:
                // tv_loca's text doubles as state: with the failure text, a tap shows the
                // in-progress text and restarts the lookup; with the in-progress text, a tap does
                // nothing; any other text is a found location and is submitted.
                if (tv_loca.getText().toString().equals(getResources().getString(R.string.dh_make_location_lose))) {
                    tv_loca.setText(AppHelper.getString(R.string.dh_make_location));
                    startService(mService);
                    return;
                }
                if (!tv_loca.getText().toString().equals(getResources().getString(R.string.dh_make_location))) {
                    String area = tv_loca.getText().toString();
                    //更新资料
                    updateArea(area);
                }
                break;
            case R.id.city_tv_location_select:
                //更新资料
                updateArea(tv_location_select.getText().toString());
                break;
            case R.id.ib_title_bar_left:
                finish();
                break;

        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        String area = allCountry.get(position);

        //更新资料
        boolean empty = DHDirtrictDao.iSEmpty(area);
        // When iSEmpty is true, the bare name is submitted with no "-" path, because this is the
        // top level; otherwise it goes to DHProvinceActivity as "country", and that screen starts
        // the path from it.
        if (empty) {
            updateArea(area);
            return;
        } else {
            Intent intent = new Intent();
            intent.setClass(this, DHProvinceActivity.class);
            intent.putExtra("country", area);
            startActivityForResult(intent, 0);
        }
    }

    @Override
    protected void onDestroy() {
        allCountry = null;
        // The field is set to null after unregistering, so a second pass through this method skips
        // the call.
        if (locationReceiver != null) {
            unregisterReceiver(locationReceiver);
            locationReceiver = null;
        }
        super.onDestroy();
    }

    class LocationReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String location;
            String locationProvince;
            String locationCity;
            String locationDistrict;
            locationProvince = intent.getStringExtra("locationProvince");
            locationCity = intent.getStringExtra("locationCity");
            locationDistrict = intent.getStringExtra("locationDistrict");
            // The three parts are joined with no separator, unlike the "-" paths the list screens
            // build; for example "P", "C" and "D" give "PCD".
            location = locationProvince + locationCity + locationDistrict;
            // No part at all shows the failure text, which a tap then treats as a request to retry.
            if (!TextUtils.isEmpty(locationProvince) || !TextUtils.isEmpty(locationCity)
                    || !TextUtils.isEmpty(locationDistrict)) {
                tv_loca.setText(location);
            } else {
                tv_loca.setText(R.string.dh_make_location_lose);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any child result is passed up with its data intent, and this screen finishes, closing
        // the picker.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        } else {
            setResult(RESULT_CANCELED, data);
            finish();
        }
    }

    /**
     * 更新资料
     *
     * @param area
     */
    public void updateArea(final String area) {
        // Both callbacks finish the activity through enterCompActivity; only success stores the
        // area in UserAccount first.
        final Dialog dialog = DialogUtils.createLoadingDialog(this, AppHelper.
                getString(R.string.dh_edi_person_msg_updateing), true);
        dialog.show();
        DHCommunityAPIManger.getInstance(this).
                ediInfoArea(area, new ResultCallback() {
                    @Override
                    public void finish(Object result) {
                        UserAccount.getInstance(AppHelper.getContext()).
                                setArea(area);
                        enterCompActivity(area, RESULT_OK);
                        dialog.dismiss();
                    }

                    @Override
                    public void error(Object error) {
                        enterCompActivity(area, RESULT_CANCELED);
                        dialog.dismiss();
                    }
                });
    }

    /**
     * Sends the chosen area back in "updateData_district" with the given result code, then
     * finishes.
     */
    final void enterCompActivity(String area, int result) {
        Intent intent = new Intent();
        intent.putExtra("updateData_district", area);
        setResult(result, intent);
        finish();
    }
}
