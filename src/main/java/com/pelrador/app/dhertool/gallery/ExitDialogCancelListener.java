/*
 * Handles the negative button of the exit dialog. Its click does nothing, so the dialog closes and
 * the queued items stay.
 */
package com.pelrador.app.dhertool.gallery;

import android.app.Activity;
import android.content.DialogInterface;

class ExitDialogCancelListener implements DialogInterface.OnClickListener {

    Activity activity;

    ExitDialogCancelListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

    }
}
