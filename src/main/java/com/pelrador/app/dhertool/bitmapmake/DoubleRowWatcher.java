/*
 * Shared by the four double-row fields: each subclass names its EditText and fixes the pair and
 * role, and afterTextChanged sends that field to the activity's diary or vertical magazine
 * preview.
 */
package com.pelrador.app.dhertool.bitmapmake;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * A field of the double rows, previewed in the diary's or the magazine's pair of lines: the first
 * pair or the second, as a caption or as its translation.
 */
abstract class DoubleRowWatcher implements TextWatcher {
    final DHMakeDiaryAndMagazineSubTitleActivity activity;
    /**
     * Picks the second pair of preview views (magazineContentText2/3, doubleColumnText3/4) instead
     * of the first.
     */
    private final boolean secondPair;
    private final boolean caption;

    DoubleRowWatcher(DHMakeDiaryAndMagazineSubTitleActivity activity, boolean secondPair, boolean caption) {
        this.activity = activity;
        this.secondPair = secondPair;
        this.caption = caption;
    }

    abstract EditText edit();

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
            // The last flag is true when the field's role matches isCheckedSubtitle: with the box
            // ticked, isCheckedSubtitle is false, so a caption passes false and a translation
            // true.
            activity.setPreviewText(edit(),
                    secondPair ? activity.magazineContentText2 : activity.magazineContentText0,
                    secondPair ? activity.magazineContentText3 : activity.magazineContentText1,
                    caption == activity.isCheckedSubtitle);
        } else {
            // The magazine gets the role itself, with no ordering flag.
            activity.setVerticalPreviewText(edit(),
                    secondPair ? activity.doubleColumnText3 : activity.doubleColumnText1,
                    secondPair ? activity.doubleColumnText4 : activity.doubleColumnText2, caption);
        }
    }
}
