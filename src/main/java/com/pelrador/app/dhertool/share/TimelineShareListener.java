/*
 * Turns a timeline post result into a ShareCallback call. Status 200 reports completion with a
 * null result map, and any other code reports an error with a fixed failure message. onStart does
 * nothing, and this listener never reports a cancel.
 */
package com.pelrador.app.dhertool.share;

import com.pelrador.app.dhertool.share.model.DHShareItem;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

final class TimelineShareListener implements SocializeListeners.SnsPostListener {

    final ShareCallback callback;

    TimelineShareListener(ShareCallback callback) {
        this.callback = callback;
    }

    public void onStart() {
    }

    public void onComplete(SHARE_MEDIA media, int code, SocializeEntity entity) {
        // Success depends only on the status code; the media and entity arguments are ignored.
        if (code == 200) {
            this.callback.onComplete(DHShareItem.DHShareItemType.DHShareItemTypeTimeline, null);
        } else {
            this.callback.onError(DHShareItem.DHShareItemType.DHShareItemTypeTimeline, "分享失败");
        }

    }
}
