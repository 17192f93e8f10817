/*
 * Click listener for a dialog in the bitmap-make screen; it keeps a reference to that activity,
 * and its click handler does nothing.
 */
package com.pelrador.app.dhertool.bitmapmake;

import android.content.DialogInterface;

class BitmapMakeDialogListener implements DialogInterface.OnClickListener {
    final DHBitmapMakeActivity activity;

    BitmapMakeDialogListener(DHBitmapMakeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
