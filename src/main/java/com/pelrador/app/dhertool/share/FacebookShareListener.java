/*
 * Passes the outcome of a Facebook share on to the ShareCallback, always tagged as the Facebook
 * type; neither success nor error carries any data.
 */
package com.pelrador.app.dhertool.share;

import com.pelrador.app.dhertool.share.model.DHShareItem;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

final class FacebookShareListener implements FacebookCallback<com.facebook.share.Sharer.Result> {
    final ShareCallback listener;

    FacebookShareListener(ShareCallback listener){
        this.listener = listener;
    }

    @Override
    public void onSuccess(com.facebook.share.Sharer.Result result) {
        listener.onComplete(DHShareItem.DHShareItemType.DHShareItemTypeFacebook, null);
    }

    @Override
    public void onCancel() {
        listener.onCancel(DHShareItem.DHShareItemType.DHShareItemTypeFacebook);
    }

    @Override
    public void onError(FacebookException error) {
        // The exception's details are dropped, so the callback gets null as its message.
        listener.onError(DHShareItem.DHShareItemType.DHShareItemTypeFacebook, null);
    }
}
