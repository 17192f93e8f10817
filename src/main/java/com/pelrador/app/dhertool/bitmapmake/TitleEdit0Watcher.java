/*
 * Binds titleEdit0 to DoubleRowWatcher as the first pair's caption, so it fills
 * magazineContentText0/1 or doubleColumnText1/2.
 */
package com.pelrador.app.dhertool.bitmapmake;

import android.widget.EditText;

/**
 * First caption of the double rows: diary row 0 when captions go above their translations, else row
 * 1; the magazine's first column.
 */
class TitleEdit0Watcher extends DoubleRowWatcher {

    TitleEdit0Watcher(DHMakeDiaryAndMagazineSubTitleActivity activity) {
        super(activity, false, true);
    }

    @Override
    EditText edit() {
        return activity.titleEdit0;
    }
}
