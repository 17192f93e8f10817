/*
 * Third step of the area picker: it lists the entries under the name passed as the "country"
 * extra, then either submits the joined path or opens DHRegionActivity for the next level. The
 * "allAddress" extra carries the path chosen so far, and each choice is appended to it after a
 * "-". Any result from the next level or from the server update in updateArea is set on this
 * activity before it finishes, so a finished chain unwinds screen by screen back to its starter.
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
 * 市
 */

public class DHCityActivity extends DHBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private ImageButton ib_back;
    private TextView tv_title;

    private ListView mListView;
    private List<String> allCity;

    @Override
    protected void initView() {
        // requestWindowFeature has to come before setContentView or the framework throws; init
        // reads the views found here, so it depends on this method running first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dh_province_district_ui);

        mListView = (ListView) findViewById(R.id.district_lv);
        tv_title = (TextView) findViewById(R.id.tv_title_bar_title);
        ib_back = (ImageButton) findViewById(R.id.ib_title_bar_left);
        ib_back.setOnClickListener(this);
    }

    @Override
    protected void init() {
        findViewById(R.id.title_line_view).setBackgroundColor(AppHelper.getColor2(R.color.white));

        tv_title.setText(R.string.dh_select_city);
        tv_title.setTextColor(AppHelper.getColor2(R.color.dh_55));
        tv_title.setBackgroundColor(AppHelper.getColor2(R.color.white));
        ib_back.setVisibility(View.VISIBLE);

        // The DAO turns the name in the "country" extra into an id, and the list is keyed by that
        // id; the same list backs both the adapter and onItemClick, so a row position indexes
        // straight into it.
        allCity = DHDirtrictDao.getAllCityById(DHDirtrictDao.getIdByName(getIntent().getStringExtra("country")));

        mListView.setAdapter(new BaseListAdapter<String>(this, allCity, R.layout.dh_district_item) {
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
        String area = allCity.get(position);

        // iSEmpty picks the branch: when true the path stops at this city and goes to the server,
        // otherwise the path goes one level deeper; for example allAddress "A-B" and city "C" give
        // "A-B-C" in both cases.
        boolean empty = DHDirtrictDao.iSEmpty(area);

        String allAddress = getIntent().getStringExtra("allAddress");
        if (empty) {
            //更新资料
            updateArea(allAddress + "-" + area);
        } else {
            Intent intent = new Intent();
            intent.setClass(this, DHRegionActivity.class);
            intent.putExtra("country", area);
            intent.putExtra("allAddress", allAddress + "-" + area);
            startActivityForResult(intent, 0);
        }
    }

    @Override
    protected void onDestroy() {
        allCity = null;
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Whatever DHRegionActivity returns, OK or not, is passed up with its data intent (which
        // holds the "updateData_district" extra), and this screen finishes as well.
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
        // The loading dialog shows while the request runs; both callbacks end the activity through
        // enterCompActivity, and only the success path first stores the area in UserAccount.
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
     * Puts the submitted path in the "updateData_district" extra with the given result code and
     * finishes; the parent screens forward this intent unchanged from onActivityResult.
     */
    final void enterCompActivity(String area, int result) {
        Intent intent = new Intent();
        intent.putExtra("updateData_district", area);
        setResult(result, intent);
        finish();
    }
}
