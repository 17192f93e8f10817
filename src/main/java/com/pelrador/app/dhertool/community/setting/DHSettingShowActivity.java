/*
 * Display settings screen with a single switch stored locally instead of on a server. init
 * restores the switch from the "isAllowBrowse" preference, false when never saved, before
 * attaching the listener, so restoring does not trigger a save. Each toggle writes the new value
 * under the same key and sends a broadcast with action "isAllowBrowse" carrying it as a boolean
 * extra of that name, for receivers registered on that action.
 */
package com.pelrador.app.dhertool.community.setting;

import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.TextView;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.base.DHBaseActivity;
import com.pelrador.app.dhertool.community.view.DHSwithView;
import com.pelrador.app.dhertool.util.AppHelper;
import com.pelrador.app.dhertool.util.PreferenceUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class DHSettingShowActivity extends DHBaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    @ViewInject(R.id.community_allow_browse)
    private DHSwithView swithView;
    @ViewInject(R.id.ib_title_bar_left)
    private ImageButton bar_left;
    @ViewInject(R.id.ib_title_bar_right)
    private ImageButton bar_right;
    @ViewInject(R.id.tv_title_bar_title)
    private TextView bar_title;
    @ViewInject(R.id.community_title_left_tv)
    private TextView left_tv;

    @Override
    protected void initView() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dh_setting_show_ui);
        ViewUtils.inject(this);
    }

    @Override
    protected void init() {
        bar_left.setVisibility(View.VISIBLE);
        boolean isAllowBrowse = PreferenceUtils.getBoolean(this, "isAllowBrowse", false);
        swithView.setChecked(isAllowBrowse);
        // Attached after setChecked so the restored value is not written back or broadcast.
        swithView.setOnCheckedChangeListener(this);
        bar_left.setOnClickListener(this);
        bar_title.setText(AppHelper.getString(R.string.DH_community_setting_show));

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        PreferenceUtils.putBoolean(this, "isAllowBrowse", isChecked);
        Intent intent = new Intent("isAllowBrowse");
        intent.putExtra("isAllowBrowse", isChecked);
        // Sent on every toggle, including one back to the same value as at start.
        sendBroadcast(intent);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_title_bar_left:
                finish();
                break;
        }
    }
}
