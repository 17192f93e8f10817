/*
 * On a tap, wraps the path in a DHMakeItem keyed by that path, adds it to DHMakeItemManager's
 * pending list, then broadcasts the item to the gallery.
 */
package com.pelrador.app.dhertool.gallery.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.pelrador.app.dhertool.manager.DHMakeItemManager;
import com.pelrador.app.dhertool.manager.model.DHMakeItem;
import com.pelrador.app.dhertool.util.AppHelper;

/**
 * A picture picked in the old gallery: it is queued for the make screen, and the gallery is told
 * (code 1001, the item under "addBitmap") so that it opens the make screen.
 */
class PicPickClickListener implements View.OnClickListener {

    final Context context;
    final String path;

    PicPickClickListener(Context context, String path) {
        this.context = context;
        this.path = path;
    }

    @Override
    public void onClick(View v) {
        DHMakeItem item = new DHMakeItem();
        item.setCacheKey(path);
        // Queued before the broadcast is sent, so the item is already pending when a receiver
        // handles it.
        DHMakeItemManager.getInstance(AppHelper.getContext()).addPendingItem(item);

        Intent intent = new Intent("com.pelrador.app.dhertool.DHShowDialogBroadcast");
        intent.putExtra("DHShowDialogCode", 1001);
        intent.putExtra("addBitmap", item);
        context.sendBroadcast(intent);
    }
}
