// Stand-in for the Umeng social SDK's UMSocialService (share and third-party sign-in).
// No platform is reached. A share is recorded in SHARED (readable by tests) and printed, then
// completes through the platform's own listener with status 200. Sign-in and user info answer
// with a local identity made from the platform's name (uid "stub-weixin", screen_name
// "weixin user"). Callbacks run on the main thread.
package com.umeng.socialize.controller;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMediaObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UMSocialService {
    /** Every share, as "platform|text|media". */
    public static final List<String> SHARED = Collections.synchronizedList(new ArrayList<String>());

    private final String descriptor;
    private volatile String shareContent;
    private volatile UMediaObject shareMedia;

    UMSocialService(String descriptor) {
        this.descriptor = descriptor;
    }

    public void setShareContent(String content) {
        shareContent = content;
    }

    public void setShareMedia(UMediaObject media) {
        shareMedia = media;
    }

    public void postShare(Context context, final SHARE_MEDIA platform, final SocializeListeners.SnsPostListener listener) {
        final String entry = platform + "|" + shareContent + "|" + shareMedia;
        SHARED.add(entry);
        System.out.println("[umeng-social stand-in] shared " + entry);
        onMain(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onStart();
                    listener.onComplete(platform, 200, new SocializeEntity(descriptor));
                }
            }
        });
    }

    /**
     * Sign-in always succeeds here, so onCancel and onError are never called; Umeng calls them
     * when the user cancels or sign-in fails.
     */
    public void doOauthVerify(Context context, final SHARE_MEDIA platform, final SocializeListeners.UMAuthListener listener) {
        onMain(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onStart(platform);
                    Bundle values = new Bundle();
                    values.putString("uid", uid(platform));
                    values.putString("access_token", "token-" + uid(platform));
                    listener.onComplete(values, platform);
                }
            }
        });
    }

    public void getPlatformInfo(Context context, final SHARE_MEDIA platform, final SocializeListeners.UMDataListener listener) {
        onMain(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onStart();
                    // Umeng fills this map from the platform's profile, with keys that differ by
                    // platform; here every platform gets the same keys and empty location fields.
                    Map<String, Object> info = new HashMap<String, Object>();
                    info.put("uid", uid(platform));
                    info.put("screen_name", platform + " user");
                    info.put("nickname", platform + " user");
                    info.put("country", "");
                    info.put("province", "");
                    info.put("city", "");
                    info.put("location", "");
                    listener.onComplete(200, info);
                }
            }
        });
    }

    private static String uid(SHARE_MEDIA platform) {
        return "stub-" + platform;
    }

    private static void onMain(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
