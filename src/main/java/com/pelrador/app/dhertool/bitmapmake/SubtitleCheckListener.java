/*
 * On each tick change, stores the inverted choice in the activity and in the item, resizes the
 * four diary rows, then redraws the preview.
 */
package com.pelrador.app.dhertool.bitmapmake;

import android.widget.CompoundButton;

/**
 * The diary's double-row box: ticked puts each translation above its caption, unticked the caption
 * above. The choice goes straight into the item (its locked flag, which the diary page reads) and
 * the preview is redrawn.
 */
class SubtitleCheckListener implements CompoundButton.OnCheckedChangeListener {
    final DHMakeDiaryAndMagazineSubTitleActivity activity;

    SubtitleCheckListener(DHMakeDiaryAndMagazineSubTitleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Inverted: ticked gives isCheckedSubtitle false and locked false, unticked gives both
        // true.
        activity.isCheckedSubtitle = !isChecked;
        activity.makeItem.setLocked(!isChecked);
        activity.setDiaryTextSizes(activity.isCheckedSubtitle, activity.magazineContentText0,
                activity.magazineContentText1, activity.magazineContentText2, activity.magazineContentText3);
        // Comes last, so the rows are rewritten after their sizes change.
        activity.refreshPreview();
    }
}
