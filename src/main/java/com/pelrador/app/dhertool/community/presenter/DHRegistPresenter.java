/*
 * Validates the phone and password, then registers or logs in by mobile through the shared
 * UserAccount. MobclickAgent events are recorded when a registration starts, when it succeeds and
 * when the user skips. Two read-only helpers report from the account state whether a third-party
 * token is present and whether skip is set.
 */
package com.pelrador.app.dhertool.community.presenter;

import android.text.TextUtils;
import android.widget.Toast;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.account.UserAccount;
import com.pelrador.app.dhertool.base.ResultCallback;
import com.pelrador.app.dhertool.community.activity.ILoginView;
import com.pelrador.app.dhertool.util.AppHelper;
import com.pelrador.app.dhertool.util.NetworkUtils;
import com.pelrador.app.dhertool.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;

public class DHRegistPresenter {

    ILoginView loginView;
    UserAccount loginManager;

    public DHRegistPresenter(ILoginView view) {
        this.loginView = view;
        loginManager = UserAccount.getInstance(AppHelper.getContext());
    }

    /**
     * 手机号码注册
     */
    public void regist() {

        // The event is recorded on every call, before the network and input checks, so rejected
        // attempts are counted too.
        MobclickAgent.onEvent(AppHelper.getContext(), "Dm_count_event_register_home_next");

        if (!NetworkUtils.isNetworkAvailable(AppHelper.getContext())) {
            ToastUtils.showToastWithDuration(AppHelper.getContext(), R.string.DH_network_anomaly_warning, Toast.LENGTH_LONG);
        } else {
            boolean isTeleOk = loginView.getPhoneLenght() > 0 ? true : false;
            boolean isPwOk = loginView.getPassWordLength() > 0 ? true : false;
            // The password must be at least 6 characters long. Length 0 is caught first by isPwOk,
            // so for example 0 characters shows the no-input message, while 4 shows the psw_6and16
            // message.
            boolean isPasswordq = loginView.getPassWordLength() >= 6 ? true : false;
            if (!isTeleOk) {
                ToastUtils.showToast(AppHelper.getContext(), R.string.DH_login_no_input_tele);
            } else if (!isPwOk) {
                ToastUtils.showToast(AppHelper.getContext(), R.string.DH_login_no_input_psw);
            } else if (!isPasswordq) {
                ToastUtils.showToast(AppHelper.getContext(), R.string.DH_login_no_input_psw_6and16);
            } else {
                loginManager.setMobile(loginView.getPhone());
                loginManager.setPassword(loginView.getPassWord());
                loginManager.setSkip(0);
                // userRegist reads the mobile, password and skip values just set on loginManager.
                userRegist();
            }
        }
    }

    /**
     * 注册
     */
    public void userRegist () {
        loginView.showLoading();
        loginManager.loginByMobile(new ResultCallback() {
            @Override
            public void finish(Object obj) {
                MobclickAgent.onEvent(AppHelper.getContext(), "DH_click_register");
                loginView.startView(loginManager.getView());
                loginView.hideLoading();
            }
            @Override
            public void error(Object obj) {
                loginView.hideLoading();
                loginView.checkCode(obj);
            }
        });
    }

    /**
     * 登出
     */
    public void logout(){
        loginManager.logout();
    }

    /**
     * 跳过登录
     */
    public void skip() {
        MobclickAgent.onEvent(AppHelper.getContext(), "DH_click_ignore_register");
        // Skip sets the flag to 1 and sends the mobile request without validating input, using
        // whatever values loginManager already holds.
        loginManager.setSkip(1);
        userRegist();
    }

    /**
     * 已经绑定手机呢？
     */
    public boolean isShowBoundOnBt () {
        // TextUtils.isEmpty treats both null and "" as empty, so this is true only for a non-empty
        // token.
        if (!TextUtils.isEmpty(loginManager.getThirdPartyToken())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 显示跳过注册/绑定
     */
    public boolean showSkipBtn () {
        // Only a skip value of exactly 1 shows the button.
        return loginManager.getSkip() == 1 ? true : false;
    }
}
