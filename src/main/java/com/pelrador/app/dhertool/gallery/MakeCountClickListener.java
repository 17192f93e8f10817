/*
 * Opens the make screen from the count badge when the count it was built with is above zero; a tap
 * at zero does nothing.
 */
package com.pelrador.app.dhertool.gallery;

import android.content.Intent;
import android.view.View;

import com.pelrador.app.dhertool.bitmapmake.DHBitmapMakeActivity;

/**
 * The count badge of the old gallery: with pictures picked, a tap goes on to the make screen.
 */
class MakeCountClickListener implements View.OnClickListener {

    DHGalleryIndexActivity activity;
    /**
     * Fixed at construction, so a new listener must be set when the picked count changes.
     */
    int count;

    MakeCountClickListener(DHGalleryIndexActivity activity, int count) {
        this.activity = activity;
        this.count = count;
    }

    @Override
    public void onClick(View v) {
        if (count > 0) {
            activity.startActivity(new Intent(activity, DHBitmapMakeActivity.class));
        }
    }
}
