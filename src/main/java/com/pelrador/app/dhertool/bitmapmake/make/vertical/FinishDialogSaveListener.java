package com.pelrador.app.dhertool.bitmapmake.make.vertical;

import android.content.DialogInterface;

/**
 * the class of finish dialog save listener
 */
class FinishDialogSaveListener implements DialogInterface.OnClickListener {

    /**
     * {@link VerticalViewFinishClickListener}
     */
    final VerticalViewFinishClickListener parent;

    /**
     * the constructor
     *
     * @param parent {@link #parent}
     */
    FinishDialogSaveListener(final VerticalViewFinishClickListener parent) {

        // Choosing save only dismisses the dialog: no items are cleared and the activity stays
        // open.
        this.parent = parent;
    }

    /**
     * {@link DialogInterface.OnClickListener#onClick(DialogInterface, int)}
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {

    }

}
