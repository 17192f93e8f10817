package com.pelrador.app.dhertool.bitmapmake;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * First caption of the double rows: diary row 0 when captions go above their translations, else row
 * 1; the magazine's first column.
 */
class TitleEdit0Watcher implements TextWatcher {
    final DHMakeDiaryAndMagazineSubTitleActivity activity;

    TitleEdit0Watcher(DHMakeDiaryAndMagazineSubTitleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only the double rows show this field.
        if (!activity.isTextEditable) {
            return;
        }
        if (activity.isDiaryMode) {
            activity.setPreviewText(activity.titleEdit0, activity.magazineContentText0, activity.magazineContentText1, activity.isCheckedSubtitle);
        } else {
            activity.setVerticalPreviewText(activity.titleEdit0, activity.doubleColumnText1, activity.doubleColumnText2, true);
        }
    }
}
