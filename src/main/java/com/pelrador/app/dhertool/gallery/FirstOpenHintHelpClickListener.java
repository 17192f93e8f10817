/*
 * Opens the help screen from the first-open hint image. It first stores the hint as seen under the
 * activity's current mode key, read at click time. It then starts DHHelpActivity without animation
 * and hides the hint layout.
 */
package com.pelrador.app.dhertool.gallery;

import android.content.Intent;
import android.view.View;

import com.pelrador.app.dhertool.gallery.help.DHHelpActivity;
import com.pelrador.app.dhertool.util.PreferenceUtils;
import com.pelrador.app.dhertool.util.AppHelper;

class FirstOpenHintHelpClickListener implements View.OnClickListener {

    DHGalleryNewActivity activity;
    View hintView;

    FirstOpenHintHelpClickListener(DHGalleryNewActivity activity, View hintView) {
        this.activity = activity;
        this.hintView = hintView;
    }

    @Override
    public void onClick(View v) {
        PreferenceUtils.putBoolean(AppHelper.getContext(), activity.currentFirstOpenKey, true);
        Intent intent = new Intent(activity, DHHelpActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        activity.startActivity(intent);
        hintView.setVisibility(View.GONE);
    }
}
