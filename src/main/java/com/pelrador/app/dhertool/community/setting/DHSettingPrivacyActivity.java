/*
 * Privacy settings screen whose one switch turns a server-side browse permission on or off. init
 * builds the API helper, error helper and loading dialog, then getPermission loads the saved value
 * into the switch. Only in that request's callback, on success or error, is this activity attached
 * as the switch's listener, so setting the initial value sends no request. Each later toggle goes
 * to requestAllowBrowsePraise, which sends 1 or 0 and, on failure, reverts the switch with the
 * listener detached.
 */
package com.pelrador.app.dhertool.community.setting;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.TextView;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.base.DHBaseActivity;
import com.pelrador.app.dhertool.base.ResultCallback;
import com.pelrador.app.dhertool.community.homepage.DHHomePageApi;
import com.pelrador.app.dhertool.community.utils.DHCommunityUtils;
import com.pelrador.app.dhertool.community.view.DHSwithView;
import com.pelrador.app.dhertool.community.view.DHWhiteItemVIew;
import com.pelrador.app.dhertool.util.AppHelper;
import com.pelrador.app.dhertool.util.DialogUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class DHSettingPrivacyActivity extends DHBaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    @ViewInject(R.id.ib_title_bar_left)
    private ImageButton bar_left;
    @ViewInject(R.id.ib_title_bar_right)
    private ImageButton bar_right;
    @ViewInject(R.id.tv_title_bar_title)
    private TextView bar_title;
    @ViewInject(R.id.community_title_left_tv)
    private TextView left_tv;
    @ViewInject(R.id.community_allow_browse)
    DHSwithView allowBrowsePraise;
    @ViewInject(R.id.dh_community_black_user)
    private DHWhiteItemVIew blackUser;
    private DHHomePageApi dhHomePageApi;
    /**
     * Loading dialog shown while either request runs; every callback dismisses it.
     */
    Dialog smallDialog;
    DHCommunityUtils utils;

    @Override
    protected void initView() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dh_setting_privacy_ui);
        ViewUtils.inject(this);

    }

    @Override
    protected void init() {
        bar_left.setVisibility(View.VISIBLE);
        bar_left.setOnClickListener(this);
        bar_title.setText(AppHelper.getString(R.string.DH_community_setting_privacy));
        dhHomePageApi = new DHHomePageApi(this);
        utils = new DHCommunityUtils(DHSettingPrivacyActivity.this);
        // Created before getPermission, which shows it straight away.
        smallDialog = DialogUtils.createLoadingDialog(this, AppHelper.getString(R.string.DH_community_homepage_settting_waiting));
        getPermission();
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
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Reached only for user toggles, since the listener is attached after the initial value is
        // loaded.
        requestAllowBrowsePraise(isChecked);
    }

    //请求服务器配置权限
    private void requestAllowBrowsePraise(boolean isSelect) {
        smallDialog.show();
        // true sends 1, false sends 0.
        final int permissions = isSelect ? 1 : 0;

        dhHomePageApi.setPermission(permissions, new ResultCallback() {
            @Override
            public void finish(Object o) {
                // On success the switch keeps the value the user just chose.
                smallDialog.dismiss();
            }

            @Override
            public void error(Object o) {
                utils.checkCode(o);
                smallDialog.dismiss();
                // Restore the previous state without sending it back to the server.
                allowBrowsePraise.setOnCheckedChangeListener(null);
                // permissions == 0 means the user had turned it off, so true puts it back on; e.g.
                // a failed switch-on (1) sets it to false.
                allowBrowsePraise.setChecked(permissions == 0);
                allowBrowsePraise.setOnCheckedChangeListener(DHSettingPrivacyActivity.this);
            }
        });

    }




    //获取服务器权限
    private void getPermission() {
        smallDialog.show();
        dhHomePageApi.getPermission(new ResultCallback() {
            @Override
            public void finish(Object o) {
                // The success value is cast straight to boolean, so getPermission must deliver a
                // Boolean here.
                boolean per = (boolean) o;
                allowBrowsePraise.setChecked(per);
                smallDialog.dismiss();
                allowBrowsePraise.setOnCheckedChangeListener(DHSettingPrivacyActivity.this);

            }

            @Override
            public void error(Object o) {
                utils.checkCode(o);
                smallDialog.dismiss();
                // On error the switch keeps the state it had but still becomes live, so a later
                // toggle sends a request.
                allowBrowsePraise.setOnCheckedChangeListener(DHSettingPrivacyActivity.this);

            }
        });

    }


}
