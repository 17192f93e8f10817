/*
 * Reports how sharing to one item type ended: completed with an optional result map, failed with a
 * message, or cancelled.
 */
package com.pelrador.app.dhertool.share;

import com.pelrador.app.dhertool.share.model.DHShareItem;

import java.util.Map;

public interface ShareCallback {
    void onComplete(DHShareItem.DHShareItemType type, Map<String, Object> result);

    void onError(DHShareItem.DHShareItemType type, String message);

    void onCancel(DHShareItem.DHShareItemType type);
}
