/*
 * Receives the results of a share started by ShareItemClickListener and ignores all three
 * outcomes. Completion, errors and cancellation therefore have no visible effect for shares
 * started from the item grid.
 */
package com.pelrador.app.dhertool.share;

import com.pelrador.app.dhertool.share.model.DHShareItem;

import java.util.Map;

class ShareItemCallback implements ShareCallback {
    final ShareItemClickListener itemListener;

    ShareItemCallback(ShareItemClickListener itemListener) {
        this.itemListener = itemListener;
    }

    @Override
    public void onError(DHShareItem.DHShareItemType type, String message) {

    }

    @Override
    public void onComplete(DHShareItem.DHShareItemType type, Map<String, Object> result) {

    }

    @Override
    public void onCancel(DHShareItem.DHShareItemType type) {

    }

}
