/*
 * Adapts the social SDK's post callback for Qzone to a ShareResultListener. Code 200 is reported
 * as success, and any other code as an error with a fixed message.
 */
package com.pelrador.app.dhertool.share;

import com.pelrador.app.dhertool.share.model.DHShareItem;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

final class QzoneShareListener implements SocializeListeners.SnsPostListener
{

    final ShareResultListener helper;
    QzoneShareListener(ShareResultListener helper)
    {
        super();
        this.helper = helper;
    }
    
    /**
     * The start of the post needs no handling.
     */
    @Override
    public void onStart()
    {
        
    }

    @Override
    public void onComplete(SHARE_MEDIA media, int eCode, SocializeEntity entity)
    {
        if(eCode == 200)
        {
            helper.onComplete(DHShareItem.DHShareItemType.DHShareItemTypeQzone,null);
        }
        else
        {
            // Every non-200 code yields the same message, so the actual code is not passed on.
            helper.onError(DHShareItem.DHShareItemType.DHShareItemTypeQzone,"\u5206\u4eab\u5931\u8d25");
        }
        
    }
    
  
}
