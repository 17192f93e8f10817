/*
 * Mirrors subtitleEdit1 into one preview view after each change, converted by convertTextForFont:
 * diaryContentText1 in diary mode, else magazineContentText.
 */
package com.pelrador.app.dhertool.bitmapmake;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * The single layout's first content line, written in the font's characters into the diary's line or
 * the magazine's column.
 */
class SubtitleEdit1Watcher implements TextWatcher {
    final DHMakeDiaryAndMagazineSubTitleActivity activity;

    SubtitleEdit1Watcher(DHMakeDiaryAndMagazineSubTitleActivity activity) {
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
        // Reads the field rather than s, so a call with null, as from PreviewRefreshThread, still
        // works.
        String text = activity.convertTextForFont(activity.subtitleEdit1.getText().toString());
        if (activity.isDiaryMode) {
            activity.diaryContentText1.setText(text);
        } else {
            activity.magazineContentText.setText(text);
        }
    }
}
