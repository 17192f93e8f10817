/*
 * Cycles the mode's frame style on each tap: none goes to rectangle, rectangle to round, and round
 * or any unrecognised value back to none. Each branch shows the new icon on the button image,
 * stores the same drawable id as the mode's frame and then calls notifyStyleChanged, so the stored
 * value and the icon never disagree.
 */
package com.pelrador.app.dhertool.bitmapmake.make.vertical;

import android.view.View;
import android.widget.ImageView;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.manager.DHMakeItemManager;
import com.pelrador.app.dhertool.util.AppHelper;

/**
 * the class of frame toggle click listener
 */
class FrameToggleClickListener implements View.OnClickListener {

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
    FrameToggleClickListener(final DHVerticalView view, final ImageView image) {

        this.view = view;
        this.image = image;
    }

    /**
     * {@link View.OnClickListener#onClick(View)}
     */
    @Override
    public void onClick(View v) {
        // The stored frame is a drawable id, so it is compared directly with the icon constants.
        int frame = DHMakeItemManager.getInstance(AppHelper.getContext()).getMode().getFrameRes();
            if (frame == R.drawable.dm_adjust_frame_no) {
                image.setImageResource(R.drawable.dm_adjust_frame_rectangle);
                DHMakeItemManager.getInstance(AppHelper.getContext()).getMode().setFrame(R.drawable.dm_adjust_frame_rectangle);
                DHMakeItemManager.getInstance(AppHelper.getContext()).notifyStyleChanged();
            } else if (frame == R.drawable.dm_adjust_frame_rectangle) {
                image.setImageResource(R.drawable.dm_adjust_frame_round);
                DHMakeItemManager.getInstance(AppHelper.getContext()).getMode().setFrame(R.drawable.dm_adjust_frame_round);
                DHMakeItemManager.getInstance(AppHelper.getContext()).notifyStyleChanged();
            } else {
                image.setImageResource(R.drawable.dm_adjust_frame_no);
                DHMakeItemManager.getInstance(AppHelper.getContext()).getMode().setFrame(R.drawable.dm_adjust_frame_no);
                DHMakeItemManager.getInstance(AppHelper.getContext()).notifyStyleChanged();
            }
    }

}
