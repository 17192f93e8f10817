/*
 * Steps the mode's screen setting on each tap: hd goes to wide, wide goes to sd, and sd or any
 * other value goes back to hd. The next drawable id goes to DHVerticalView.updateImage together
 * with false.
 */
package com.pelrador.app.dhertool.bitmapmake.make.vertical;

import android.view.View;
import android.widget.ImageView;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.manager.DHMakeItemManager;
import com.pelrador.app.dhertool.util.AppHelper;

/**
 * the class of screen toggle click listener
 */
class ScreenToggleClickListener implements View.OnClickListener {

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
    ScreenToggleClickListener(final DHVerticalView view, final ImageView image) {

        this.view = view;
        this.image = image;
    }

    /**
     * {@link View.OnClickListener#onClick(View)}
     */
    @Override
    public void onClick(View v) {
        // These are the same ids DHVerticalViewPagerMovieItemView compares to size its photo, so
        // each step changes the photo's proportions.
        int screen = DHMakeItemManager.getInstance(AppHelper.getContext()).getMode().getScreen();
            if (screen == R.drawable.dm_adjust_screen_hd) {
                view.updateImage(
                        image,
                        R.drawable.dm_adjust_screen_wide,
                        false
                );
            } else if (screen == R.drawable.dm_adjust_screen_wide) {
                view.updateImage(
                        image,
                        R.drawable.dm_adjust_screen_sd,
                        false
                );
            } else {
                view.updateImage(
                        image,
                        R.drawable.dm_adjust_screen_hd,
                        false
                );
            }
    }
}
