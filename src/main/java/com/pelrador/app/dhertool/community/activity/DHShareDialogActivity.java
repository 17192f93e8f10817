/*
 * Shows a bottom-anchored share sheet, a third of the screen high, with seven share targets. init
 * builds the share text from the stored "userNick" preference and binds click listeners; each
 * click passes that target's localized name to shareOther. shareOther finds the ShareHelper item
 * whose title resource resolves to the same text and starts the share, and every callback outcome
 * closes the activity. Activity results are forwarded to ShareHelper so share flows that return
 * here can finish.
 */
package com.pelrador.app.dhertool.community.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.share.ShareCallback;
import com.pelrador.app.dhertool.share.ShareHelper;
import com.pelrador.app.dhertool.share.model.DHShareItem;
import com.pelrador.app.dhertool.util.AppHelper;
import com.pelrador.app.dhertool.util.PreferenceUtils;

import java.util.List;
import java.util.Map;

public class DHShareDialogActivity extends Activity implements View.OnClickListener {

    private LinearLayout share_weibo, share_weixin, share_qzone, share_qq, share_fb, share_twitter, share_inst;
    /**
     * Static, so it is shared by all instances; each init measures the display again and
     * overwrites it.
     */
    private static int screenHeight;
    private String shareContent;
    private String shareUri;
    private String imageUri;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.dh_share_dialog);
        init();
    }

    private void init() {
        screenHeight = getWindow().getWindowManager().getDefaultDisplay().getHeight();
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.gravity = Gravity.BOTTOM;
        // The window spans the full width and a third of the display height, e.g. 1920 px gives a
        // 640 px sheet anchored to the bottom.
        layoutParams.height = screenHeight / 3;
        getWindow().setAttributes(layoutParams);
        share_weibo = (LinearLayout) findViewById(R.id.share_weibo);
        share_weixin = (LinearLayout) findViewById(R.id.share_weixin);
        share_qzone = (LinearLayout) findViewById(R.id.share_qzone);
        share_qq = (LinearLayout) findViewById(R.id.share_qq);
        share_fb = (LinearLayout) findViewById(R.id.share_fb);
        share_twitter = (LinearLayout) findViewById(R.id.share_twitter);
        share_inst = (LinearLayout) findViewById(R.id.share_instagram);

        share_weibo.setOnClickListener(this);
        share_weixin.setOnClickListener(this);
        share_qzone.setOnClickListener(this);
        share_qq.setOnClickListener(this);
        share_fb.setOnClickListener(this);
        share_twitter.setOnClickListener(this);
        share_inst.setOnClickListener(this);

        // Falls back to "" when no nickname is stored, which selects the generic text below.
        String userNick = PreferenceUtils.getString(DHShareDialogActivity.this, "userNick", "");

        if (!TextUtils.isEmpty(userNick)) {
            // With a nickname the text reads: leading recommendation text, the label "用户名是:" with
            // the nickname, a space, then the trailing text.
            shareContent = AppHelper.getString(R.string.dh_community_recomm_content_before) + "用户名是:" + userNick + " " + AppHelper.getString(R.string.dh_community_recomm_content_after);
        } else {
            shareContent = AppHelper.getString(R.string.dh_community_recomm_content) + " " + AppHelper.getString(R.string.dh_community_recomm_content_after);
        }
        shareUri = "http://app.example";
        // shareUri and imageUri hold the same link; only the Twitter, Instagram and Facebook
        // targets pass imageUri on.
        imageUri = "http://app.example";
    }

    @Override
    public void finish() {
        super.finish();
        // Runs on every finish, including those from share callbacks, so the sheet always leaves
        // with the dialog_exit animation and no enter animation.
        overridePendingTransition(0, R.anim.dialog_exit);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share_weibo:
                // Weibo, WeChat, Qzone and QQ get an empty image URL.
                shareOther(getString(R.string.DH_share_sina), shareContent, shareUri, "");
                break;
            case R.id.share_weixin:
                shareOther(getString(R.string.DH_share_weixin), shareContent, shareUri, "");
                break;
            case R.id.share_qzone:
                shareOther(getString(R.string.DH_share_qzone), shareContent, shareUri, "");
                break;
            case R.id.share_qq:
                shareOther(getString(R.string.DH_share_qq), shareContent, shareUri, "");
                break;
            case R.id.share_twitter:
                shareOther(getString(R.string.DH_share_twitter), shareContent, shareUri, imageUri);
                break;
            case R.id.share_instagram:
                shareOther(getString(R.string.DH_share_instagram), shareContent, shareUri, imageUri);
                break;
            case R.id.share_fb:
                shareOther(getString(R.string.DH_share_facebook), shareContent, shareUri, imageUri);
                break;
        }
    }

    /**
     * Items are matched by comparing resolved strings, so shareTitle must equal the text of the
     * item's title resource. The loop stops at the first match; if none matches, nothing is shared
     * and the sheet stays open.
     */
    public void shareOther(String shareTitle, String content, String url, String imageUrl) {
        List<DHShareItem> shareItems = ShareHelper.getShareItems();
        for (DHShareItem dhShareItem : shareItems) {
            if (AppHelper.getString(dhShareItem.getTitleRes()).equals(shareTitle)) {
                ShareHelper.shareItem(dhShareItem, content, url, imageUrl, DHShareDialogActivity.this, new ShareCallback() {
                    @Override
                    public void onComplete(DHShareItem.DHShareItemType dhShareItemType, Map<String, Object> map) {
                        finish();
                    }

                    @Override
                    public void onError(DHShareItem.DHShareItemType dhShareItemType, String msg) {
                        // The user sees an error toast, but the sheet still closes just as on
                        // success or cancel.
                        AppHelper.showToast(R.string.dh_share_error);
                        finish();
                    }

                    @Override
                    public void onCancel(DHShareItem.DHShareItemType dhShareItemType) {
                        finish();
                    }
                });
                break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded, whatever its request code.
        ShareHelper.onActivityResult(requestCode,resultCode,data);
    }
}
