/*
 * Context-bound helpers for community screens: sharing to a target chosen by its localized name
 * with callbacks that ignore the outcome, sending the user to login with a flag to jump to a tab,
 * and handling a result code where null shows an error toast and 1000 forces login.
 */
package com.pelrador.app.dhertool.community.activity;

import android.content.Context;
import android.content.Intent;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.manager.LoginManager;
import com.pelrador.app.dhertool.utils.AppUtils;
import com.pelrador.app.dhertool.utils.ToastUtils;
import com.pelrador.app.dhertool.share.ShareListener;
import com.pelrador.app.dhertool.share.ShareManager;
import com.pelrador.app.dhertool.share.model.DHShareItem;

import java.util.Map;

public class DHCommunityUtils {

    private Context context;

    public DHCommunityUtils(Context context) {
        this.context = context;
    }

    /**
     * Only the first ShareManager item whose localized name equals item is shared; when nothing
     * matches, nothing happens.
     */
    public void share(String item, String shareEditContext, String picPath, String url) {
        for (final DHShareItem shareItem : ShareManager.getShareItems()) {
            if (AppUtils.getString(shareItem.getNameResId()).equals(item)) {
                ShareManager.share(shareItem, shareEditContext, picPath, url, context, new ShareListener() {
                    @Override
                    public void onComplete(DHShareItem.DHShareItemType item, Map<String, Object> s) {
                    }

                    @Override
                    public void onError(DHShareItem.DHShareItemType item, String err) {
                    }

                    @Override
                    public void onCancel(DHShareItem.DHShareItemType item) {
                    }
                });
                break;
            }
        }
    }

    public void goLogin() {
        // The jump flag is set before login starts, so it is already in place when the next screen
        // reads it.
        LoginManager.getInstance(context).setNeedJumpToTab(true);
        context.startActivity(new Intent(context, DHLoginActivity.class));
    }

    /**
     * obj must be null or an Integer for the cast to hold. Null shows the generic request-error
     * toast, 1000 sends the user to login, and any other code does nothing.
     */
    public void checkCode(Object obj) {
        if (obj == null) {
            ToastUtils.show(context, R.string.dh_request_error);
        } else if ((Integer) obj == 1000) {
            // 返回码 1000 时需要重新登录
            goLogin();
        }
    }

    /**
     * Works like checkCode(Object) but toasts the caller's errorStr on null.
     */
    public void checkCode(Object obj, String errorStr) {
        if (obj == null) {
            ToastUtils.show(context, errorStr);
        } else if ((Integer) obj == 1000) {
            goLogin();
        }
    }

}
