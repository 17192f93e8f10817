/*
 * Waits for the social SDK's authorization step. Once it succeeds, the share resumes through
 * ShareHelper.shareViaLogin with the media, title, content and context captured at construction.
 */
package com.pelrador.app.dhertool.share;

import android.content.Context;
import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;

final class SocialAuthListener implements SocializeListeners.UMAuthListener {
    final ShareCallback listener;
    final SHARE_MEDIA media;
    final String shareTitle;
    final String shareContent;
    final Context context;

    SocialAuthListener(ShareCallback listener, SHARE_MEDIA media, String shareTitle, String shareContent, Context context) {
        this.listener = listener;
        this.media = media;
        this.shareTitle = shareTitle;
        this.shareContent = shareContent;
        this.context = context;
    }

    @Override
    public void onStart(SHARE_MEDIA share_media) {

    }

    @Override
    public void onError(SocializeException e, SHARE_MEDIA share_media) {
        // The item type comes from the media stored at construction, not from the share_media
        // argument.
        listener.onError(ShareHelper.toShareItemType(media), "登录失败");
    }

    @Override
    public void onComplete(Bundle bundle, SHARE_MEDIA share_media) {
        ShareHelper.shareViaLogin(media, shareTitle, shareContent, context, listener);
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {
        // Cancelling sends the same failure message as an error, so the callback cannot tell the
        // two apart.
        listener.onError(ShareHelper.toShareItemType(media), "登录失败");
    }
}
