package com.pelrador.app.dhertool.bitmapmake;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Translation of the second caption: diary row 3 when captions go above their translations, else
 * row 2; the magazine's fourth column.
 */
class TitleEdit3Watcher implements TextWatcher {
    final DHMakeDiaryAndMagazineSubTitleActivity activity;

    TitleEdit3Watcher(DHMakeDiaryAndMagazineSubTitleActivity activity) {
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
            activity.setPreviewText(activity.titleEdit3, activity.magazineContentText2, activity.magazineContentText3, !activity.isCheckedSubtitle);
        } else {
            activity.setVerticalPreviewText(activity.titleEdit3, activity.doubleColumnText3, activity.doubleColumnText4, false);
        }
    }
}
