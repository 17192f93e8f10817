package com.pelrador.app.dhertool.bitmapmake;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Translation of the first caption: diary row 1 when captions go above their translations, else
 * row 0; the magazine's second column.
 */
class TitleEdit2Watcher implements TextWatcher {
    final DHMakeDiaryAndMagazineSubTitleActivity activity;

    TitleEdit2Watcher(DHMakeDiaryAndMagazineSubTitleActivity activity) {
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
            activity.setPreviewText(activity.titleEdit2, activity.magazineContentText0, activity.magazineContentText1, !activity.isCheckedSubtitle);
        } else {
            activity.setVerticalPreviewText(activity.titleEdit2, activity.doubleColumnText1, activity.doubleColumnText2, false);
        }
    }
}
