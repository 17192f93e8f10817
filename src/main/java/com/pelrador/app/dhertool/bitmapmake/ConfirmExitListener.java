/*
 * Handles a button in the exit-confirmation dialog. It discards every make item held by the
 * manager, empties the shared item-view cache, and then closes the activity.
 */
package com.pelrador.app.dhertool.bitmapmake;

import android.content.DialogInterface;

import com.pelrador.app.dhertool.bitmapmake.manager.ItemViewCache;
import com.pelrador.app.dhertool.manager.DHMakeItemManager;

class ConfirmExitListener implements DialogInterface.OnClickListener {
    final DHMakeItemManager manager;
    final DHBitmapMakeActivity activity;

    ConfirmExitListener(DHBitmapMakeActivity activity, DHMakeItemManager manager) {
        this.activity = activity;
        this.manager = manager;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        manager.clearAllItems();
        ItemViewCache.getInstance().clear();
        // Finishing comes last, so the manager and the cache are already empty when the activity
        // goes away.
        activity.finish();
    }
}
