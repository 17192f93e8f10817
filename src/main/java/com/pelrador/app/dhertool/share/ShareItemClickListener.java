/*
 * Finds the share item whose localized title equals the clicked name and starts a share with fixed
 * text through ShareHelper.
 */
package com.pelrador.app.dhertool.share;

import android.view.View;

import com.pelrador.app.dhertool.share.model.DHShareItem;

class ShareItemClickListener implements View.OnClickListener {
    final ShareItemAdapter adapter;
    final String itemName;

    ShareItemClickListener(ShareItemAdapter adapter, String itemName) {
        this.adapter = adapter;
        this.itemName = itemName;
    }

    @Override
    public void onClick(View view) {
        for (DHShareItem item : ShareHelper.getShareItems()) {
            String title = adapter.mContext.getString(item.getTitleRes());
            // Titles are compared in the current locale, so names must come from the same string
            // resources. The first match wins; a name with no match does nothing.
            if (title.equals(itemName)) {
                ShareHelper.shareItem(item, "哈哈，我分享了", "", "", adapter.mContext, new ShareItemCallback(this));
                break;
            }
        }
    }
}
