package com.pelrador.app.dhertool.bitmapmake.make.vertical;

import android.view.View;

import com.pelrador.app.dhertool.manager.DHMakeItemManager;
import com.pelrador.app.dhertool.util.AppHelper;

/**
 * the class of refresh image click listener
 */
class VerticalViewRefreshClickListener implements View.OnClickListener {

    /**
     * {@link DHVerticalView}
     */
    final DHVerticalView view;

    /**
     * the constructor
     *
     * @param view {@link #view}
     */
    VerticalViewRefreshClickListener(final DHVerticalView view) {

        this.view = view;
    }

    /**
     * {@link View.OnClickListener#onClick(View)}
     */
    @Override
    public void onClick(View v) {
        // A tap moves the manager's selection to the previous item. The stored view is not used
        // here.
        DHMakeItemManager.getInstance(AppHelper.getContext()).selectPrevious();
    }
}
