/*
 * Maps the outcome of a Qzone post onto a ShareCallback. Code 200 calls onComplete with no result
 * map, and every other code calls onError with a fixed failure message. onStart is empty, and no
 * cancel path exists here.
 */
package com.pelrador.app.dhertool.share;

import com.pelrador.app.dhertool.share.model.DHShareItem;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

final class QzoneShareResultListener implements SocializeListeners.SnsPostListener {
    final ShareCallback callback;

    QzoneShareResultListener(ShareCallback callback) {
        this.callback = callback;
    }

    public void onStart() {
    }

    public void onComplete(SHARE_MEDIA media, int code, SocializeEntity entity) {
        // Any non-200 code, including other 2xx codes, falls through to the error branch.
        if (code == 200) {
            this.callback.onComplete(DHShareItem.DHShareItemType.DHShareItemTypeQzone, null);
        } else {
            this.callback.onError(DHShareItem.DHShareItemType.DHShareItemTypeQzone, "分享失败");
        }

    }
}
