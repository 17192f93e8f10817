/*
 * Negative-button handler of the single-item delete dialog; its empty onClick leaves the row in
 * place and only lets the dialog close.
 */
package com.pelrador.app.dhertool.bitmapmake.make.subtitle.history;

import android.content.DialogInterface;

class LongClickCancelListener implements DialogInterface.OnClickListener {
    final HistoryItemLongClickListener owner;
    LongClickCancelListener(HistoryItemLongClickListener owner){
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
