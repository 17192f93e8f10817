package com.pelrador.app.dhertool.bitmapmake.make.vertical;

import android.content.DialogInterface;

/**
 * the class of cancel dialog listener
 */
class CancelDialogListener implements DialogInterface.OnClickListener {

    /**
     * {@link DHVerticalView}
     */
    final DHVerticalView view;

    /**
     * the constructor
     *
     * @param view {@link #view}
     */
    CancelDialogListener(final DHVerticalView view) {

        // onClick is empty, so cancel only dismisses the dialog and leaves the mode unchanged.
        this.view = view;
    }

    /**
     * {@link DialogInterface.OnClickListener#onClick(DialogInterface, int)}
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
