/*
 * Handles the positive button of the exit dialog shown by confirmExit. It empties the make-item
 * manager and the item view cache, then opens the community index with the same transition as the
 * no-item path. Unlike that path, it does not call finish on the activity.
 */
package com.pelrador.app.dhertool.gallery;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.bitmapmake.manager.ItemViewCache;
import com.pelrador.app.dhertool.community.activity.DHCommunityNewsIndexActivity;
import com.pelrador.app.dhertool.manager.DHMakeItemManager;

class ExitDialogConfirmListener implements DialogInterface.OnClickListener {

    Activity activity;
    DHMakeItemManager itemManager;

    ExitDialogConfirmListener(Activity activity, DHMakeItemManager itemManager) {
        this.activity = activity;
        this.itemManager = itemManager;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        itemManager.clearAllItems();
        ItemViewCache.getInstance().clear();
        activity.startActivity(new Intent(activity, DHCommunityNewsIndexActivity.class));
        activity.overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
    }
}
