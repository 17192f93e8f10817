/*
 * Binds titleEdit3 to DoubleRowWatcher as the second pair's translation, so it fills
 * magazineContentText2/3 or doubleColumnText3/4.
 */
package com.pelrador.app.dhertool.bitmapmake;

import android.widget.EditText;

/**
 * Translation of the second caption: diary row 3 when captions go above their translations, else
 * row 2; the magazine's fourth column.
 */
class TitleEdit3Watcher extends DoubleRowWatcher {

    TitleEdit3Watcher(DHMakeDiaryAndMagazineSubTitleActivity activity) {
        super(activity, true, false);
    }

    @Override
    EditText edit() {
        return activity.titleEdit3;
    }
}
