/*
 * Any editor action on the caption field moves focus to translateEdit; returning true consumes it,
 * so the keyboard's default action does not also run.
 */
package com.pelrador.app.dhertool.bitmapmake;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * The keyboard's action key on the movie caption goes on to its translation.
 */
class InputEditorActionListener implements TextView.OnEditorActionListener {
    final DHMakeMovieSubTitleActivity activity;

    InputEditorActionListener(DHMakeMovieSubTitleActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        activity.translateEdit.requestFocus();
        return true;
    }
}
