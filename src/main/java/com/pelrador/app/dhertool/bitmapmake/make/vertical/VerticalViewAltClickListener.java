package com.pelrador.app.dhertool.bitmapmake.make.vertical;

import android.view.View;

import com.pelrador.app.dhertool.manager.DHMakeItemManager;
import com.pelrador.app.dhertool.util.AppHelper;

/**
 * the class of alt image click listener
 */
class VerticalViewAltClickListener implements View.OnClickListener {

    /**
     * {@link DHVerticalView}
     */
    final DHVerticalView view;

    /**
     * the constructor
     *
     * @param view {@link #view}
     */
    VerticalViewAltClickListener(final DHVerticalView view) {

        this.view = view;
    }

    /**
     * {@link View.OnClickListener#onClick(View)}
     */
    @Override
    public void onClick(View v) {
        // A tap moves the manager's selection to the next item. The stored view is not used here.
        DHMakeItemManager.getInstance(AppHelper.getContext()).selectNext();
    }
}
