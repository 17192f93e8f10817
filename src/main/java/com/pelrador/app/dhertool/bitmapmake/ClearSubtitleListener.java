/*
 * Clears subtitleEdit1, then subtitleEdit2, on one click; each setText fires that field's own
 * TextWatchers in turn.
 */
package com.pelrador.app.dhertool.bitmapmake;

import android.view.View;

/**
 * Empties both content lines of the single layout.
 */
class ClearSubtitleListener implements View.OnClickListener {
    final DHMakeDiaryAndMagazineSubTitleActivity activity;

    ClearSubtitleListener(DHMakeDiaryAndMagazineSubTitleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.subtitleEdit1.setText("");
        activity.subtitleEdit2.setText("");
    }
}
