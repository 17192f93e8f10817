/*
 * Copies diaryTitleEdit into the preview after each change, converted by convertTextForFont: to
 * diaryTitleText in diary mode, or cut into magazineTitleText.
 */
package com.pelrador.app.dhertool.bitmapmake;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * The single layout's title, written in the font's characters: the diary's title line, or the
 * magazine's title column, which holds at most 10 characters and shows only when not empty.
 */
class DiaryTitleWatcher implements TextWatcher {
    final DHMakeDiaryAndMagazineSubTitleActivity activity;

    DiaryTitleWatcher(DHMakeDiaryAndMagazineSubTitleActivity activity) {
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
        // Reads the field, not s, so PreviewRefreshThread can call this with null.
        String text = activity.convertTextForFont(activity.diaryTitleEdit.getText().toString());
        if (activity.isDiaryMode) {
            activity.diaryTitleText.setText(text);
        } else {
            // The cut is made on the converted text, e.g. 12 characters keep the first 10.
            String title = text.length() > 10 ? text.substring(0, 10) : text;
            activity.magazineTitleText.setText(title);
            // In the double rows, the title's visibility is left as it is.
            if (!activity.isTextEditable) {
                activity.magazineTitleText.setVisibility(title.isEmpty() ? View.GONE : View.VISIBLE);
            }
        }
    }
}
