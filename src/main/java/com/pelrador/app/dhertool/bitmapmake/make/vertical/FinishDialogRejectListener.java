package com.pelrador.app.dhertool.bitmapmake.make.vertical;

import android.content.DialogInterface;

import com.pelrador.app.dhertool.bitmapmake.DHBitmapMakeActivity;
import com.pelrador.app.dhertool.bitmapmake.manager.ItemViewCache;
import com.pelrador.app.dhertool.manager.DHMakeItemManager;

/**
 * the class of finish dialog reject listener
 */
class FinishDialogRejectListener implements DialogInterface.OnClickListener {

    /**
     * {@link VerticalViewFinishClickListener}
     */
    final VerticalViewFinishClickListener parent;

    /**
     * {@link DHMakeItemManager}
     */
    final DHMakeItemManager manager;

    /**
     * the constructor
     *
     * @param parent  {@link #parent}
     * @param manager {@link #manager}
     */
    FinishDialogRejectListener(
            final VerticalViewFinishClickListener parent,
            final DHMakeItemManager manager
    ) {
        this.parent = parent;
        this.manager = manager;
    }

    /**
     * {@link DialogInterface.OnClickListener#onClick(DialogInterface, int)}
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Clears manager items first, then cached item views, then finishes the activity. The
        // context must be a DHBitmapMakeActivity for the cast.
        manager.clearAllItems();
        ItemViewCache.getInstance().clear();
        ((DHBitmapMakeActivity) parent.view.context).finish();
    }

}
