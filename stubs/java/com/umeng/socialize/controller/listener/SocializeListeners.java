// Stand-in for the Umeng social SDK's SocializeListeners: the share, sign-in and user-info
// callbacks.
package com.umeng.socialize.controller.listener;

import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.exception.SocializeException;

import java.util.Map;

/**
 * Umeng's SocializeListeners declares further listener types; only these three are here.
 */
public final class SocializeListeners {
    private SocializeListeners() {
    }

    public interface SnsPostListener {
        void onStart();

        /** status 200 = shared. */
        void onComplete(SHARE_MEDIA platform, int status, SocializeEntity entity);
    }

    public interface UMAuthListener {
        void onStart(SHARE_MEDIA platform);

        void onCancel(SHARE_MEDIA platform);

        void onComplete(Bundle values, SHARE_MEDIA platform);

        void onError(SocializeException error, SHARE_MEDIA platform);
    }

    public interface UMDataListener {
        void onStart();

        /** status 200 = the user's info is in info. */
        void onComplete(int status, Map<String, Object> info);
    }
}
