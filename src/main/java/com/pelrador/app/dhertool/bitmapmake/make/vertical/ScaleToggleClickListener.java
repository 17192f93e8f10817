/*
 * Steps the mode's scale setting on each tap through dm_adjust_scale_1_1, _4_5, _1_1_w, _4_3 and
 * _16_9, then back to _1_1. The next drawable id goes to DHVerticalView.updateImage together with
 * true, while ScreenToggleClickListener passes false for the screen setting. The final else also
 * catches any unrecognised stored id, so an unexpected value restarts the cycle at _1_1 instead of
 * stalling.
 */
package com.pelrador.app.dhertool.bitmapmake.make.vertical;

import android.view.View;
import android.widget.ImageView;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.manager.DHMakeItemManager;
import com.pelrador.app.dhertool.util.AppHelper;

/**
 * the class of scale toggle click listener
 */
class ScaleToggleClickListener implements View.OnClickListener {

    /**
     * {@link DHVerticalView}
     */
    final DHVerticalView view;

    /**
     * {@link ImageView}
     */
    final ImageView image;

    /**
     * the constructor
     *
     * @param view  {@link #view}
     * @param image {@link #image}
     */
    ScaleToggleClickListener(final DHVerticalView view, final ImageView image) {

        this.view = view;
        this.image = image;
    }

    /**
     * {@link View.OnClickListener#onClick(View)}
     */
    @Override
    public void onClick(View v) {
        // getScaleRes returns a drawable id, which is compared directly with the icon constants
        // below.
        int scale = DHMakeItemManager.getInstance(AppHelper.getContext()).getMode().getScaleRes();
            if (scale == R.drawable.dm_adjust_scale_1_1) {
                view.updateImage(
                        image,
                        R.drawable.dm_adjust_scale_4_5,
                        true
                );
            } else if (scale == R.drawable.dm_adjust_scale_4_5) {
                view.updateImage(
                        image,
                        R.drawable.dm_adjust_scale_1_1_w,
                        true
                );
            } else if (scale == R.drawable.dm_adjust_scale_1_1_w) {
                view.updateImage(
                        image,
                        R.drawable.dm_adjust_scale_4_3,
                        true
                );
            } else if (scale == R.drawable.dm_adjust_scale_4_3) {
                view.updateImage(
                        image,
                        R.drawable.dm_adjust_scale_16_9,
                        true
                );
            } else {
                view.updateImage(
                        image,
                        R.drawable.dm_adjust_scale_1_1,
                        true
                );
            }
    }
}
