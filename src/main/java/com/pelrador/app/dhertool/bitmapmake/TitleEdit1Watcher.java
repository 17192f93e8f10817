package com.pelrador.app.dhertool.bitmapmake;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Second caption of the double rows: diary row 2 when captions go above their translations, else
 * row 3; the magazine's third column.
 */
class TitleEdit1Watcher implements TextWatcher {
    final DHMakeDiaryAndMagazineSubTitleActivity activity;

    TitleEdit1Watcher(DHMakeDiaryAndMagazineSubTitleActivity activity) {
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
            activity.setPreviewText(activity.titleEdit1, activity.magazineContentText2, activity.magazineContentText3, activity.isCheckedSubtitle);
        } else {
            activity.setVerticalPreviewText(activity.titleEdit1, activity.doubleColumnText3, activity.doubleColumnText4, true);
        }
    }
}
