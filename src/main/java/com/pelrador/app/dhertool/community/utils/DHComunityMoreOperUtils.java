/*
 * Carries out the actions of an article's "more" menu for the activity passed to the constructor:
 * reporting, opening a local image in another app, copying a link, saving an image, deleting the
 * article and sharing it. Reporting, opening, copying and a successful delete end by finishing
 * that activity, so the menu closes once the action has started; saveImage and shareOther leave it
 * open. saveImage downloads through getUrlResponse on the download pool and caches the image under
 * AppConstants.IMAGE_DIR, named by a hash of the source URL.
 */
package com.pelrador.app.dhertool.community.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.ClipboardManager;

import com.pelrador.app.dhertool.AppConstants;
import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.account.UserAccount;
import com.pelrador.app.dhertool.base.ResultCallback;
import com.pelrador.app.dhertool.community.DHCommunityAPIManger;
import com.pelrador.app.dhertool.community.activity.DHLoginActivity;
import com.pelrador.app.dhertool.community.activity.DHWebViewActivity;
import com.pelrador.app.dhertool.community.longimageview.ThreadManager;
import com.pelrador.app.dhertool.share.ShareCallback;
import com.pelrador.app.dhertool.share.ShareHelper;
import com.pelrador.app.dhertool.share.model.DHShareItem;
import com.pelrador.app.dhertool.util.AppHelper;
import com.pelrador.app.dhertool.util.FileUtils;
import com.pelrador.app.dhertool.util.ToastUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.client.methods.HttpGet;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;

public class DHComunityMoreOperUtils {

    /**
     * Screen that launches the intents, shows the toasts and is finished after most actions; it is
     * set once by the constructor.
     */
    Activity mActivity;

    public DHComunityMoreOperUtils(Activity activity) {
        this.mActivity = activity;
    }

    /**
     * 更多功能--举报
     *
     */
    public void report(int article_id) {
        Context context = AppHelper.getContext();
        // A logged-in user gets the report page in DHWebViewActivity, and anyone else gets the
        // login screen; in both cases the menu activity is then finished.
        if (UserAccount.getInstance(context).isLoggedIn()) {
            // The URL joins the article id and the session id with a hyphen, so article 42 with
            // sid s gives ...reportArticle//42-s.
            String url = "https://api.community.example/service/reportArticle//"
                    + article_id + "-" + UserAccount.getInstance(context).getSid();
            Intent intent = new Intent(mActivity, DHWebViewActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Bundle bundle = new Bundle();
            bundle.putSerializable("weburl", url);
            intent.putExtras(bundle);
            mActivity.startActivity(intent);
            mActivity.finish();
        } else {
            // This is started from the application context, which is not an activity, so the
            // FLAG_ACTIVITY_NEW_TASK on the next line is needed for the launch.
            Intent intent = new Intent(context, DHLoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            mActivity.finish();
        }


    }

    /**
     * 更多功能--其他应用打开
     */
    public void otherAppOpen(String filepath) {
        File file = new File(filepath);
        // Only an existing regular file is offered to other apps; a missing path or a directory
        // shows a toast and keeps the activity open.
        if (file != null && file.isFile()) {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri uri = Uri.fromFile(file);
            intent.setDataAndType(uri, "image/*");
            mActivity.startActivity(intent);
            mActivity.finish();
        } else {
            ToastUtils.showToast(mActivity, R.string.dh_community_pic_no_exists_local);
        }
    }

    /**
     * 更多功能--复制链接
     */
    public void copyLink(String str) {
        ClipboardManager cmb = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Replaces whatever the clipboard held with the plain text str.
        cmb.setText(str);
        ToastUtils.showToast(mActivity, R.string.dh_community_copy_finish);
        mActivity.finish();
    }


    /**
     * 更多功能--保存图片
     */
    public void saveImage(final String source) {
        // The file name is the String.hashCode of the source URL, so the same URL always maps to
        // the same file. The hash can be negative, giving names such as -123.jpg, and two URLs
        // with equal hashes share one file.
        final String filePath = AppConstants.IMAGE_DIR + File.separator + source.hashCode() + ".jpg";
        // If the file already exists, the save ends here with a toast and no download starts.
        if (FileUtils.isFileExists(filePath, AppHelper.getContext())) {
            ToastUtils.showToast(AppHelper.getContext(), R.string.dh_community_save_exit);
            return;
        }
        // 下载
        ThreadManager.getDownloadPool().execute(new Runnable() {

            @Override
            public void run() {
                // This runs on the download pool, so the network call stays off the main thread. A
                // null stream or a failed write is treated as a failed save, and a part written is
                // removed so that a later save tries again.
                InputStream in = getUrlResponse(source);
                if (in != null && FileUtils.writeFile(in, filePath, false)) {
                    ToastUtils.showToast(AppHelper.getContext(), R.string.dh_community_save_finish);
                } else {
                    new File(filePath).delete();
                    ToastUtils.showToast(AppHelper.getContext(), R.string.dh_community_save_error);
                }

            }
        });
    }

    /**
     * 更多功能--删除文章
     */
    public void deleteArtical(int article_id) {
        // On error only a toast is shown and the activity stays open.
        DHCommunityAPIManger.getInstance(mActivity).deleteArtical(article_id, new ResultCallback() {
            @Override
            public void error(Object obj) {
                ToastUtils.showToast(AppHelper.getContext(), R.string.dh_community_delete_error);
            }

            @Override
            public void finish(Object obj) {
                ToastUtils.showToast(AppHelper.getContext(), R.string.dh_community_delete_finish);
                Intent intent = new Intent();
                // The broadcast with the action deleteArtical lets any registered receiver drop
                // the article before this activity finishes.
                intent.setAction("deleteArtical");
                mActivity.sendBroadcast(intent);
                mActivity.finish();
            }
        });
    }

    public void shareOther(String s, String text, String url, String image) {
        // Finds the share target whose localized title equals s and shares through only the first
        // match; if no title matches, nothing happens.
        for (DHShareItem item : ShareHelper.getShareItems()) {
            if (AppHelper.getString(item.getTitleRes()).equals(s)) {
                ShareHelper.shareItem(item, text, url, image, mActivity, new ShareCallback() {
                    @Override
                    public void onComplete(DHShareItem.DHShareItemType type, Map<String, Object> rawData) {

                    }

                    @Override
                    public void onError(DHShareItem.DHShareItemType type, String error) {
                    }

                    @Override
                    public void onCancel(DHShareItem.DHShareItemType type) {

                    }
                });
                break;
            }

        }
    }

    /**
     * 获取图片
     */
    final InputStream getUrlResponse(String url) {
        // Returns the body stream of a GET on url for any 2xx status, and null for any other
        // status or on IOException. The call blocks on the network, which is why saveImage runs it
        // on the download pool, and the caller reads the returned stream.
        DefaultHttpClient httpClient = new DefaultHttpClient();
        HttpGet httpRequest = new HttpGet(url);
        InputStream inputStream = null;
        try {
            HttpResponse httpResponse = httpClient.execute(httpRequest);
            int statusCode = httpResponse.getStatusLine().getStatusCode();
            // For example, 200 or 206 yields the stream, while 304 or 404 leaves it null.
            if (statusCode >= 200 && statusCode < 300) {
                HttpEntity entity = httpResponse.getEntity();
                inputStream = entity.getContent();
            }

        } catch (IOException e) {
            e.printStackTrace();
        }

        return inputStream;
    }

}
