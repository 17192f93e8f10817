/*
 * Clears diaryTitleEdit on click; setText fires the field's TextWatchers, so any attached preview
 * watcher runs as well.
 */
package com.pelrador.app.dhertool.bitmapmake;

import android.view.View;

/**
 * Empties the single layout's title.
 */
class ClearDiaryTitleListener implements View.OnClickListener {
    final DHMakeDiaryAndMagazineSubTitleActivity activity;

    ClearDiaryTitleListener(DHMakeDiaryAndMagazineSubTitleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.diaryTitleEdit.setText("");
    }
}
