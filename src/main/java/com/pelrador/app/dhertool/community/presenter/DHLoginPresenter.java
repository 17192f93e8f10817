/*
 * Drives the login screen. It checks connectivity and input, fills the shared UserAccount with
 * credentials, and then starts either a phone and password login or a third-party authorization
 * whose result is sent on to the server. After a third-party login whose view is "V_USER_ADDINFO",
 * a non-blank pending signature is loaded as a bitmap through Glide, uploaded as the avatar, and
 * the profile is saved before the add-info screen opens. Most steps pair showLoading with a later
 * hideLoading. The next screen comes from loginManager.getView() once a request finishes.
 */
package com.pelrador.app.dhertool.community.presenter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.account.UserAccount;
import com.pelrador.app.dhertool.base.ResultCallback;
import com.pelrador.app.dhertool.community.activity.ILoginView;
import com.pelrador.app.dhertool.share.ShareCallback;
import com.pelrador.app.dhertool.share.ShareHelper;
import com.pelrador.app.dhertool.share.model.DHShareItem;
import com.pelrador.app.dhertool.util.AppHelper;
import com.pelrador.app.dhertool.util.Md5Util;
import com.pelrador.app.dhertool.util.MiscUtils;
import com.pelrador.app.dhertool.util.NetworkUtils;
import com.pelrador.app.dhertool.util.ToastUtils;

import java.util.Map;

public class DHLoginPresenter {

    ILoginView loginView;
    /**
     * This is the app-wide UserAccount instance. Values set on it here are what the login requests
     * read, so the presenter's request state lives there rather than in its own fields.
     */
    UserAccount loginManager;

    public DHLoginPresenter(ILoginView view) {
        this.loginView = view;
        loginManager = UserAccount.getInstance(AppHelper.getContext());
    }

    /**
     * 手机号码密码登录
     */
    public void loginOfPhone() {
        // The connectivity check comes first, so when offline no loading dialog opens and no
        // request is sent; the user only sees a long toast.
        if(!NetworkUtils.isNetworkAvailable(AppHelper.getContext())){
            ToastUtils.showToastWithDuration(AppHelper.getContext(), R.string.DH_network_anomaly_warning, Toast.LENGTH_LONG);
        }else{
            // Only emptiness is checked here. The phone is tested before the password, so with
            // both fields empty the user sees the phone message.
            boolean isTeleOk = loginView.getPhoneLenght() > 0 ? true : false;
            boolean isPwOk = loginView.getPassWordLength() > 0 ? true : false;
            if(!isTeleOk){
                ToastUtils.showToast(AppHelper.getContext(),R.string.DH_login_no_input_tele);
            }else if(!isPwOk){
                ToastUtils.showToast(AppHelper.getContext(),R.string.DH_login_no_input_psw);
            }else{
                //加载对话框
                loginView.showLoading();
                //登陆参数
                loginManager.setMobile(loginView.getPhone());
                loginManager.setAreaId(loginView.getAreaID());
                // The password is stored as the MD5 hash of the entered text. All of these setters
                // must run before loginWithPassword, which reads them from the account.
                loginManager.setPassword(Md5Util.md5(loginView.getPassWord()));
                // Skip 0 marks a normal login; DHRegistPresenter.skip sets it to 1 instead.
                loginManager.setSkip(0);

                loginManager.loginWithPassword(new ResultCallback() {
                    @Override
                    public void finish(Object obj) {
                        loginView.hideLoading();
                        // The server's view decides the next screen, as for third-party login.
                        loginView.startView(loginManager.getView());
                    }

                    @Override
                    public void error(Object obj) {
                        loginView.hideLoading();
                        // The failure object is passed unchanged to the view, which decides what
                        // to show through checkCode.
                        loginView.checkCode(obj);
                    }
                });
            }
        }

    }

    /**
     * 第三方登录
     * @param type 第三方平台
     */
    public void loginOfSocial(DHShareItem.DHShareItemType type) {
        if(!NetworkUtils.isNetworkAvailable(AppHelper.getContext())){
            ToastUtils.showToastWithDuration(AppHelper.getContext(), R.string.DH_network_anomaly_warning, Toast.LENGTH_LONG);
        }else {
            loginView.showLoading();
            // The view is cast to Activity, so the ILoginView given to the constructor must be an
            // Activity, or this throws ClassCastException.
            ShareHelper.loginThirdParty(type, (Activity) loginView, new ShareCallback() {
                @Override
                public void onComplete(DHShareItem.DHShareItemType dhShareItemType, Map<String, Object> arg2) {
                    loginView.hideLoading();
                    // The authorization result map goes to socialloginComplete, which reopens the
                    // loading dialog for the server request.
                    socialloginComplete(arg2);
                }

                @Override
                public void onError(DHShareItem.DHShareItemType dhShareItemType, String error) {
                    loginView.hideLoading();
                    AppHelper.showToast(error.toString());
                }

                @Override
                public void onCancel(DHShareItem.DHShareItemType dhShareItemType) {
                    // On cancel the dialog closes and no message is shown.
                    loginView.hideLoading();
                }
            });
        }
    }

    /**
     * 第三方授权登陆完成 请求 api
     */
    final void socialloginComplete(Map<String, Object> info) {
        loginView.showLoading();
        // The keys "type", "openid" and "nickname" are cast to String. A missing key sets null,
        // and a non-String value throws ClassCastException.
        loginManager.setThirdPartyId((String) info.get("type"));
        loginManager.setThirdPartyToken((String) info.get("openid"));
        loginManager.setNickname((String) info.get("nickname"));
        loginManager.loginWithThirdParty(new ResultCallback() {
            @Override
            public void finish(Object obj) {
                // For the view "V_USER_ADDINFO" the avatar chain (loadReferLinkImage,
                // getInfoAndAvatart, addInfo) runs before any screen opens, and the loading dialog
                // stays up meanwhile.
                if ("V_USER_ADDINFO".equals(loginManager.getView())) {
                    loadReferLinkImage();
                    return;
                }
                loginView.startView(loginManager.getView());
            }

            @Override
            public void error(Object obj) {
                loginView.hideLoading();
                ToastUtils.showToast(AppHelper.getContext(), R.string.DH_login_error);
            }
        });
    }

    /**
     * 加载图片
     */
    public void loadReferLinkImage() {
        // A blank pending signature skips image loading and opens the server's view directly.
        if (MiscUtils.isBlank(loginManager.getPendingSignature())) {
            loginView.hideLoading();
            loginView.startView(loginManager.getView());
        }else {
            try {
                // With the Glide 3 API, asBitmap().into(width, height) returns a future, and get()
                // waits for the load to finish. The listener callbacks, not the returned bitmap,
                // continue the flow.
                Bitmap avatar = Glide.with((Activity) loginView)
                        .load(loginManager.getPendingSignature())
                        .asBitmap()
                        .listener(new com.bumptech.glide.request.RequestListener<String, Bitmap>() {
                            @Override
                            public boolean onException(Exception e, String model,
                                                       com.bumptech.glide.request.target.Target<Bitmap> target,
                                                       boolean isFirstResource) {
                                loginView.hideLoading();
                                loginView.startView(loginManager.getView());
                                // Returning false leaves Glide's own handling of the failure in
                                // place.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Bitmap resource, String model,
                                                           com.bumptech.glide.request.target.Target<Bitmap> target,
                                                           boolean isFromMemoryCache,
                                                           boolean isFirstResource) {
                                // On a successful load the bitmap goes to the avatar upload step.
                                getInfoAndAvatart(resource);
                                return false;
                            }
                        })
                        .into(-1, -1)
                        .get();
            } catch (Exception e) {
                // If the load throws, the dialog closes and the stack trace is printed; this
                // branch opens no screen.
                loginView.hideLoading();
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取用户信息头像昵称
     * @param resource 头像bit
     */
    final void  getInfoAndAvatart(Bitmap resource) {
        // Both outcomes continue to addInfo, so the profile is saved even when the avatar upload
        // fails.
        UserAccount.getInstance(AppHelper.getContext()).uploadAvatar(resource, new ResultCallback() {
            @Override
            public void finish(Object obj) {
                addInfo();
            }

            @Override
            public void error(Object obj) {
                addInfo();
            }
        });
    }

    /**
     * 保存头像信息
     */
    final void addInfo() {
        loginManager.saveProfile(new ResultCallback() {
            @Override
            public void finish(Object obj) {
                // On success the account is flagged for verification and the add-info screen is
                // opened by name, not from getView().
                loginManager.setNeedVerify(true);
                loginView.startView("V_USER_ADDINFO");
                loginView.hideLoading();
            }

            @Override
            public void error(Object obj) {
                // Only an Integer error payload opens the info view, with that value. Any other
                // error object just closes the dialog.
                if (obj != null && (obj instanceof Integer)) {
                    loginManager.setNeedVerify(true);
                    loginView.startInfoView((Integer) obj);
                }
                loginView.hideLoading();
            }
        });
    }
}
