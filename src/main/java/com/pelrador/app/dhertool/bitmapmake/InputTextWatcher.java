/*
 * Mirrors the watched text, capped at maxLength, into inputPreviewText and inputSizeText.
 */
package com.pelrador.app.dhertool.bitmapmake;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the movie caption within maxLength characters, shows it on the preview and counts it, e.g.
 * "12/100".
 */
class InputTextWatcher implements TextWatcher {
    final DHMakeMovieSubTitleActivity activity;

    InputTextWatcher(DHMakeMovieSubTitleActivity activity) {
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
        if (s.length() > activity.maxLength) {
            // Cutting the text calls this watcher again with the kept part.
            s.delete(activity.maxLength, s.length());
            // Returning skips showing the long text; the second pass, e.g. 130 cut to 100 with
            // maxLength 100, shows it and "100/100".
            return;
        }
        activity.inputPreviewText.setText(s.toString());
        activity.inputSizeText.setText(s.length() + "/" + activity.maxLength);
    }
}
