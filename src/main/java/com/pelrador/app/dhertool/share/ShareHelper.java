/*
 * Maps the app's share items to Umeng platforms and back, and routes each share. For Twitter,
 * Glide loads the picture and the share completes when the load ends. Every other platform sets
 * its image on the Umeng service and starts authorization through SocialAuthListener;
 * shareViaLogin is the posting step for after authorization, and it uses a per-platform post
 * listener. Sign-in uses getPlatformInfo with a UserInfoListener.
 */
package com.pelrador.app.dhertool.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.share.model.DHShareItem;
import com.pelrador.app.dhertool.share.model.DHShareItem.DHShareItemType;
import com.pelrador.app.dhertool.util.MiscUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.List;

/**
 * Shares to the platforms and signs in with them. Twitter goes through its own app with the image
 * loaded by Glide; every other platform goes through the Umeng social service, which authorizes
 * first and then posts. Outcomes reach the ShareCallback through the platform listeners.
 */
public class ShareHelper {

    /**
     * Every Umeng call here looks the service up by this key.
     */
    private static final String DESCRIPTOR = "com.umeng.share";

    /**
     * Built on first use and then returned as the same list object, so a caller that changes it
     * changes it for all later callers.
     */
    private static List<DHShareItem> shareItems;

    /**
     * The eight platforms, each titled by its DH_share_* string.
     */
    public static List<DHShareItem> getShareItems() {
        // The add order is the order in which the platforms are listed.
        if (shareItems == null) {
            shareItems = new ArrayList<>();
            shareItems.add(new DHShareItem(DHShareItemType.DHShareItemTypeFacebook, R.string.DH_share_facebook));
            shareItems.add(new DHShareItem(DHShareItemType.DHShareItemTypeTwitter, R.string.DH_share_twitter));
            shareItems.add(new DHShareItem(DHShareItemType.DHShareItemTypeTimeline, R.string.DH_share_timeline));
            shareItems.add(new DHShareItem(DHShareItemType.DHShareItemTypeWeXin, R.string.DH_share_weixin));
            shareItems.add(new DHShareItem(DHShareItemType.DHShareItemTypeSina, R.string.DH_share_sina));
            shareItems.add(new DHShareItem(DHShareItemType.DHShareItemTypeInstagram, R.string.DH_share_instagram));
            shareItems.add(new DHShareItem(DHShareItemType.DHShareItemTypeQzone, R.string.DH_share_qzone));
            shareItems.add(new DHShareItem(DHShareItemType.DHShareItemTypeQQ, R.string.DH_share_qq));
        }
        return shareItems;
    }

    /**
     * url is a link, or the local picture path when imageUrl is blank; the picture is then the
     * shared image.
     */
    public static void shareItem(DHShareItem item, String text, String url, String imageUrl, Context context, ShareCallback callback) {
        // Same as shareItemWithExtra with no title.
        shareItemWithExtra(item, text, url, imageUrl, null, context, callback);
    }

    public static void shareItemWithExtra(DHShareItem item, String text, String url, String imageUrl, String title, Context context, final ShareCallback callback) {
        boolean linkShare = !MiscUtils.isBlank(imageUrl);
        String image = linkShare ? imageUrl : url;
        // The link joins the text unless the text already holds it (MiscUtils.buildShareText adds it).
        String link = linkShare && !text.contains(url) ? url : "";
        String content = linkShare ? text + link : text;
        // Twitter gets the text and the link separately rather than the joined content, and never
        // reaches the Umeng service.
        if (item.getType() == DHShareItemType.DHShareItemTypeTwitter) {
            final TwitterShareListener twitter = new TwitterShareListener(text, link, context);
            // Once the text and picture are handed to the Twitter app, the share counts as done.
            Glide.with(context).load(image).asBitmap().listener(new RequestListener<String, Bitmap>() {
                @Override
                public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                    // The Twitter listener handles the outcome first, then the callback hears
                    // completion. Returning false lets Glide carry on to its target as usual.
                    twitter.onException(e, model, target, isFirstResource);
                    callback.onComplete(DHShareItemType.DHShareItemTypeTwitter, null);
                    return false;
                }

                @Override
                public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                    twitter.onResourceReady(resource, model, target, isFromMemoryCache, isFirstResource);
                    callback.onComplete(DHShareItemType.DHShareItemTypeTwitter, null);
                    return false;
                }
            }).into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
            return;
        }
        SHARE_MEDIA media = toShareMedia(item.getType());
        UMSocialService service = UMServiceFactory.getUMSocialService(DESCRIPTOR);
        // The image is set before authorizing; the text content travels with the auth listener
        // instead.
        service.setShareMedia(new UMImage(context, image));
        // Authorization answers through SocialAuthListener, which holds everything needed to post
        // afterwards.
        service.doOauthVerify(context, media, new SocialAuthListener(callback, media, title, content, context));
    }

    /**
     * Posts once the platform has authorized.
     */
    static void shareViaLogin(SHARE_MEDIA media, String title, String content, Context context, ShareCallback callback) {
        UMSocialService service = UMServiceFactory.getUMSocialService(DESCRIPTOR);
        service.setShareContent(content);
        service.postShare(context, media, createPostListener(media, callback));
    }

    /**
     * Signs in and reads the user's info; the result map holds type, openid and nickname.
     */
    public static void loginThirdParty(DHShareItemType type, Activity activity, ShareCallback callback) {
        SHARE_MEDIA media = toShareMedia(type);
        // Besides the app's type, the listener gets the platform's name from media.toString().
        UMServiceFactory.getUMSocialService(DESCRIPTOR).getPlatformInfo(activity, media,
                new UserInfoListener(activity, type, media.toString(), callback));
    }

    /**
     * The platforms answer through their listeners, so no activity result is waited for.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Sina, Qzone, Timeline and Instagram have their own listeners. The rest share a listener in
     * which status 200 counts as success and any other status reports an error with a fixed
     * message.
     */
    private static SocializeListeners.SnsPostListener createPostListener(SHARE_MEDIA media, final ShareCallback callback) {
        // Mapped back so that the callback hears the app's type, not Umeng's.
        final DHShareItemType type = toShareItemType(media);
        switch (type) {
            case DHShareItemTypeSina:
                return new SinaPostListener(callback);
            case DHShareItemTypeQzone:
                return new QzoneShareListener2(callback);
            case DHShareItemTypeTimeline:
                return new TimelineShareListener(callback);
            case DHShareItemTypeInstagram:
                return new InstagramShareListener(callback);
            default:
                return new SocializeListeners.SnsPostListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onComplete(SHARE_MEDIA platform, int status, SocializeEntity entity) {
                        if (status == 200) {
                            callback.onComplete(type, null);
                        } else {
                            callback.onError(type, "分享失败");
                        }
                    }
                };
        }
    }

    /**
     * QQ has no case of its own; the default returns it.
     */
    static SHARE_MEDIA toShareMedia(DHShareItemType type) {
        switch (type) {
            case DHShareItemTypeFacebook:
                return SHARE_MEDIA.FACEBOOK;
            case DHShareItemTypeTwitter:
                return SHARE_MEDIA.TWITTER;
            case DHShareItemTypeTimeline:
                return SHARE_MEDIA.WEIXIN_CIRCLE;
            case DHShareItemTypeWeXin:
                return SHARE_MEDIA.WEIXIN;
            case DHShareItemTypeSina:
                return SHARE_MEDIA.SINA;
            case DHShareItemTypeInstagram:
                return SHARE_MEDIA.INSTAGRAM;
            case DHShareItemTypeQzone:
                return SHARE_MEDIA.QZONE;
            default:
                return SHARE_MEDIA.QQ;
        }
    }

    /**
     * Inverse of toShareMedia for the eight platforms; any other SHARE_MEDIA value also lands on
     * QQ through the default.
     */
    static DHShareItemType toShareItemType(SHARE_MEDIA media) {
        switch (media) {
            case FACEBOOK:
                return DHShareItemType.DHShareItemTypeFacebook;
            case TWITTER:
                return DHShareItemType.DHShareItemTypeTwitter;
            case WEIXIN_CIRCLE:
                return DHShareItemType.DHShareItemTypeTimeline;
            case WEIXIN:
                return DHShareItemType.DHShareItemTypeWeXin;
            case SINA:
                return DHShareItemType.DHShareItemTypeSina;
            case INSTAGRAM:
                return DHShareItemType.DHShareItemTypeInstagram;
            case QZONE:
                return DHShareItemType.DHShareItemTypeQzone;
            default:
                return DHShareItemType.DHShareItemTypeQQ;
        }
    }
}
