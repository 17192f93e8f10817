/*
 * Turns the social SDK's post result for a Qzone share into a ShareCallback call; onStart does
 * nothing.
 */
package com.pelrador.app.dhertool.share;

import com.pelrador.app.dhertool.share.model.DHShareItem;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

final class QzoneShareListener3 implements SocializeListeners.SnsPostListener {
    final ShareCallback listener;

    QzoneShareListener3(ShareCallback listener){
        this.listener = listener;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onComplete(SHARE_MEDIA share_media, int status, SocializeEntity entity) {
        // Only status 200 counts as success, reported with null data; any other code reports the
        // fixed failure message.
        if(status == 200){
            listener.onComplete(DHShareItem.DHShareItemType.DHShareItemTypeQzone, null);
        } else {
            listener.onError(DHShareItem.DHShareItemType.DHShareItemTypeQzone, "分享失败");
        }
    }
}
