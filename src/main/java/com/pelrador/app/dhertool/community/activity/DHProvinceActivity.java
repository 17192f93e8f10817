/*
 * Shows the states stored under a country name passed in the "country" extra, and returns a
 * hyphen-joined address to the caller. init turns the name into an id through DHDirtrictDao and
 * binds the state names to the list. A tap either finishes at once with the address or opens
 * DHCityActivity for a deeper pick. That child screen's result is then passed straight back to the
 * caller.
 */
package com.pelrador.app.dhertool.community.activity;

import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.base.CommonAdapter;
import com.pelrador.app.dhertool.base.DHBaseActivity;
import com.pelrador.app.dhertool.base.ViewHolder;
import com.pelrador.app.dhertool.community.db.DHDirtrictDao;
import com.pelrador.app.dhertool.utils.AppUtils;

import java.util.List;

public class DHProvinceActivity extends DHBaseActivity implements View.OnClickListener, AdapterView
        .OnItemClickListener {
    private ListView mListView;
    private List<String> allState;
    private TextView tv_title;
    private ImageButton ib_back;
    /**
     * Name from the launching intent, kept as the first segment of every address this screen
     * builds.
     */
    private String country;

    @Override
    protected void initView() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dh_province_district_ui);
        mListView = (ListView) findViewById(R.id.district_lv);
        ib_back = (ImageButton) findViewById(R.id.ib_title_bar_left);
        ib_back.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title_bar_title);
    }

    @Override
    protected void init() {
        tv_title.setText(R.string.dh_select_city);
        tv_title.setTextColor(AppUtils.getColor(R.color.black));
        tv_title.setBackgroundColor(AppUtils.getColor(R.color.color_F5F5F5));
        ib_back.setVisibility(View.VISIBLE);
        country = getIntent().getStringExtra("country");
        int id = DHDirtrictDao.getIdByName(country);
        allState = DHDirtrictDao.getAllState(id);
        mListView.setAdapter(new CommonAdapter<String>(this, allState, R.layout.dh_district_item) {
            @Override
            public void convert(ViewHolder holder, String item) {
                holder.setText(R.id.district_item_tv, item);
            }
        });
        mListView.setOnItemClickListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_title_bar_left:
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        String data = allState.get(position);
        // When the DAO's iSEmpty check holds for the picked state, the address ends here: country
        // "A" and state "B" return "A-B". Otherwise the next screen receives the state as its
        // "country" and "A-B" as the prefix to extend.
        if (DHDirtrictDao.iSEmpty(data)) {
            updateArea(country + "-" + data);
        } else {
            Intent intent = new Intent();
            intent.setClass(this, DHCityActivity.class);
            intent.putExtra("country", data);
            intent.putExtra("allAddress", country + "-" + data);
            startActivityForResult(intent, 0);
        }
    }

    @Override
    protected void onDestroy() {
        allState = null;
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        } else {
            setResult(RESULT_CANCELED, data);
            finish();
        }
    }

    public void updateArea(String data_district) {
        enterCompActivity(data_district, RESULT_OK);
    }

    /**
     * Puts the address under "updateData_district", sets the given result code and closes, so the
     * caller reads the pick in its own onActivityResult.
     */
    private void enterCompActivity(String data_district, int resultCode) {//进入完善资料界面
        Intent intent = new Intent();
        intent.putExtra("updateData_district", data_district);
        setResult(resultCode, intent);
        finish();
    }
}
