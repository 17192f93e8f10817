package com.pelrador.app.dhertool.bitmapmake.make.vertical;

import android.content.DialogInterface;
import android.widget.ImageView;

import com.pelrador.app.dhertool.manager.DHMakeItemManager;
import com.pelrador.app.dhertool.util.AppHelper;

/**
 * the class of apply dialog listener
 */
class ApplyDialogListener implements DialogInterface.OnClickListener {

    /**
     * {@link DHVerticalView}
     */
    final DHVerticalView view;

    /**
     * whether the dialog was in scale mode
     */
    final boolean enable;

    /**
     * the resource of image
     */
    final int value;

    /**
     * {@link ImageView}
     */
    final ImageView image;

    /**
     * the constructor
     *
     * @param view   {@link #view}
     * @param enable {@link #enable}
     * @param value  {@link #value}
     * @param image  {@link #image}
     */
    ApplyDialogListener(final DHVerticalView view, final boolean enable, final int value, final ImageView image) {

        this.view = view;
        this.enable = enable;
        this.value = value;
        this.image = image;
    }

    /**
     * {@link DialogInterface.OnClickListener#onClick(DialogInterface, int)}
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {

        // enable true writes the value as scale, false as screen. notifySizeChanged runs after the
        // mode and icon are updated, so listeners see the new value.
        if (enable) {
            DHMakeItemManager.getInstance(AppHelper.getContext()).getMode().setScale(value);
        } else {
            DHMakeItemManager.getInstance(AppHelper.getContext()).getMode().setScreen(value);
        }
        image.setImageResource(value);

        DHMakeItemManager.getInstance(AppHelper.getContext()).notifySizeChanged();

    }
}
