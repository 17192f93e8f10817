/*
 * Dismisses the first-open hint when its backdrop layout is tapped. It hides the layout and stores
 * true under the activity's current mode key, so that mode does not show the hint again.
 */
package com.pelrador.app.dhertool.gallery;

import android.view.View;

import com.pelrador.app.dhertool.util.PreferenceUtils;
import com.pelrador.app.dhertool.util.AppHelper;

class FirstOpenHintImageClickListener implements View.OnClickListener {

    DHGalleryNewActivity activity;
    View hintView;

    FirstOpenHintImageClickListener(DHGalleryNewActivity activity, View hintView) {
        this.activity = activity;
        this.hintView = hintView;
    }

    @Override
    public void onClick(View v) {
        hintView.setVisibility(View.GONE);
        PreferenceUtils.putBoolean(AppHelper.getContext(), activity.currentFirstOpenKey, true);
    }
}
