/*
 * Lists the regions stored under a name passed in the "country" extra, and returns the picked one
 * appended to an address prefix from the "allAddress" extra. init turns the name into an id with
 * DHDirtrictDao, loads the region names and binds them to the list. A tap builds the full address
 * and hands it back through setResult before closing.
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

public class DHRegionActivity extends DHBaseActivity implements View.OnClickListener, AdapterView
        .OnItemClickListener {
    private ListView mListView;
    /**
     * Region names in list order; onItemClick reads the tapped one by position, so this list must
     * match what the adapter shows.
     */
    private List<String> allRegion;
    private TextView tv_title;
    private ImageButton ib_back;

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
        String country = getIntent().getStringExtra("country");
        int id = DHDirtrictDao.getIdByName(country);
        allRegion = DHDirtrictDao.getAllRegion(id);
        mListView.setAdapter(new CommonAdapter<String>(this, allRegion, R.layout.dh_district_item) {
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
        // Joins prefix and region with a hyphen, so "A-B" and "C" give "A-B-C". A missing
        // "allAddress" extra becomes the text "null" through Java string concatenation.
        String allAddress = getIntent().getStringExtra("allAddress");
        updateArea(allAddress + "-" + allRegion.get(position));
    }

    @Override
    protected void onDestroy() {
        allRegion = null;
        super.onDestroy();
    }

    public void updateArea(String data_district) {
        enterCompActivity(data_district, RESULT_OK);
    }

    /**
     * The address goes back under "updateData_district", the same key the province screen uses, so
     * the caller reads one key at every depth.
     */
    private void enterCompActivity(String data_district, int resultCode) {//进入完善资料界面
        Intent intent = new Intent();
        intent.putExtra("updateData_district", data_district);
        setResult(resultCode, intent);
        finish();
    }
}
