/*
 * Negative-button handler of the delete-all dialog; its empty onClick leaves every row in place
 * and only lets the dialog close.
 */
package com.pelrador.app.dhertool.bitmapmake.make.subtitle.history;

import android.content.DialogInterface;

class DeleteAllCancelListener implements DialogInterface.OnClickListener {

    final DHSubtitleHistoryActivity activity;

    DeleteAllCancelListener(DHSubtitleHistoryActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
