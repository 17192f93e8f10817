/*
 * Binds titleEdit1 to DoubleRowWatcher as the second pair's caption, so it fills
 * magazineContentText2/3 or doubleColumnText3/4.
 */
package com.pelrador.app.dhertool.bitmapmake;

import android.widget.EditText;

/**
 * Second caption of the double rows: diary row 2 when captions go above their translations, else
 * row 3; the magazine's third column.
 */
class TitleEdit1Watcher extends DoubleRowWatcher {

    TitleEdit1Watcher(DHMakeDiaryAndMagazineSubTitleActivity activity) {
        super(activity, true, true);
    }

    @Override
    EditText edit() {
        return activity.titleEdit1;
    }
}
