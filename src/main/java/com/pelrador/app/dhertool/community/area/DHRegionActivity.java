/*
 * Last step of the area picker: it lists the entries under the name passed as the "country" extra,
 * and any tap submits the full path at once, since there is no deeper screen. updateArea sends the
 * path to the server, stores it in UserAccount on success, and finishes with a result that each
 * earlier screen passes up from its onActivityResult.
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
 * 县
 */

public class DHRegionActivity extends DHBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private ListView mListView;
    private List<String> allRegion;
    private ImageButton ib_back;
    private TextView tv_title;

    @Override
    protected void initView() {
        // requestWindowFeature has to precede setContentView; init reads the views found here.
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

        // The DAO maps the "country" name to an id and loads the list by it; this list backs both
        // the adapter and onItemClick.
        allRegion = DHDirtrictDao.getAllRegion(DHDirtrictDao.getIdByName(getIntent().getStringExtra("country")));

        mListView.setAdapter(new BaseListAdapter<String>(this, allRegion, R.layout.dh_district_item) {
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
        // The tapped entry is appended to the "allAddress" path; for example "A-B-C" and "D" give
        // "A-B-C-D".
        updateArea(getIntent().getStringExtra("allAddress") + "-" + allRegion.get(position));
    }

    @Override
    protected void onDestroy() {
        allRegion = null;
        super.onDestroy();
    }

    /**
     * 更新资料
     *
     * @param area
     */
    public void updateArea(final String area) {
        // The dialog stays up until a callback; both finish the screen through enterCompActivity,
        // and only success saves the area in UserAccount.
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
     * Returns the path in "updateData_district" with the given result code and finishes, which
     * starts the unwinding through the earlier screens.
     */
    final void enterCompActivity(String area, int result) {
        Intent intent = new Intent();
        intent.putExtra("updateData_district", area);
        setResult(result, intent);
        finish();
    }

}
