/*
 * Second step of the area picker: it lists the entries under the name passed as the "country"
 * extra. A tap either submits "country-entry" to the server or opens DHCityActivity, passing the
 * entry as the next "country" and the joined path as "allAddress". Any result from the deeper
 * screens or from updateArea is set on this activity before it finishes, so the chain unwinds to
 * DHDistrictActivity.
 */
package com.pelrador.app.dhertool.community.area;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.account.UserAccount;
import com.pelrador.app.dhertool.base.BaseListAdapter;
import com.pelrador.app.dhertool.base.CommonViewHolder;
import com.pelrador.app.dhertool.base.DHBaseActivity;
import com.pelrador.app.dhertool.base.ResultCallback;
import com.pelrador.app.dhertool.community.DHCommunityAPIManger;
import com.pelrador.app.dhertool.community.db.DHDirtrictDao;
import com.pelrador.app.dhertool.util.AppHelper;
import com.pelrador.app.dhertool.util.DialogUtils;

import java.util.List;

/**
 * 省
 */

public class DHProvinceActivity extends DHBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private ListView mListView;
    private List<String> allState;
    private ImageButton ib_back;
    private TextView tv_title;
    private String country;

    @Override
    protected void initView() {
        // requestWindowFeature must come before setContentView; init depends on the views looked
        // up here.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dh_province_district_ui);

        mListView = (ListView) findViewById(R.id.district_lv);
        ib_back = (ImageButton) findViewById(R.id.ib_title_bar_left);
        ib_back.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title_bar_title);
    }

    @Override
    protected void init() {
        findViewById(R.id.title_line_view).setBackgroundColor(AppHelper.getColor2(R.color.white));

        tv_title.setText(R.string.dh_select_city);
        tv_title.setTextColor(AppHelper.getColor2(R.color.black));
        tv_title.setBackgroundColor(AppHelper.getColor2(R.color.white));
        ib_back.setVisibility(View.VISIBLE);

        // Kept in a field because onItemClick starts every path with it.
        country = getIntent().getStringExtra("country");
        // The name is turned into an id by the DAO, and the list is keyed by that id; positions in
        // this list match the rows onItemClick gets.
        allState = DHDirtrictDao.getAllState(DHDirtrictDao.getIdByName(country));

        mListView.setAdapter(new BaseListAdapter<String>(this, allState, R.layout.dh_district_item) {
            @Override
            public void convert(CommonViewHolder holder, String item) {
                holder.setText2(R.id.district_item_tv, item);
            }
        });

        mListView.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_title_bar_left:
                finish();
                break;

        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        String area = allState.get(position);

        //更新资料
        boolean empty = DHDirtrictDao.iSEmpty(area);
        // When iSEmpty is true, the path ends here, so "A" and "B" submit "A-B"; otherwise
        // DHCityActivity gets "B" as "country" and "A-B" as "allAddress".
        if (empty) {
            updateArea(country + "-" + area);
        } else {
            Intent intent = new Intent();
            intent.setClass(this, DHCityActivity.class);
            intent.putExtra("country", area);
            intent.putExtra("allAddress", country + "-" + area);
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

        // The child's result code and data, including "updateData_district", are forwarded
        // unchanged, and this screen finishes too.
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
        // A loading dialog covers the request; both callbacks end the screen through
        // enterCompActivity, and success stores the area in UserAccount first.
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
     * Returns the submitted path in "updateData_district" with the given result code and finishes.
     */
    final void enterCompActivity(String area, int result) {
        Intent intent = new Intent();
        intent.putExtra("updateData_district", area);
        setResult(result, intent);
        finish();
    }
}
