/*
 * Binds titleEdit2 to DoubleRowWatcher as the first pair's translation, so it fills
 * magazineContentText0/1 or doubleColumnText1/2.
 */
package com.pelrador.app.dhertool.bitmapmake;

import android.widget.EditText;

/**
 * Translation of the first caption: diary row 1 when captions go above their translations, else
 * row 0; the magazine's second column.
 */
class TitleEdit2Watcher extends DoubleRowWatcher {

    TitleEdit2Watcher(DHMakeDiaryAndMagazineSubTitleActivity activity) {
        super(activity, false, false);
    }

    @Override
    EditText edit() {
        return activity.titleEdit2;
    }
}
