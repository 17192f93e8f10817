/*
 * Any editor action on the translation field hides the soft keyboard of v's window.
 */
package com.pelrador.app.dhertool.bitmapmake;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

/**
 * The keyboard's action key on the movie translation, the last field, closes the keyboard.
 */
class TranslateEditorActionListener implements TextView.OnEditorActionListener {
    final DHMakeMovieSubTitleActivity activity;

    TranslateEditorActionListener(DHMakeMovieSubTitleActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), 0);
        // Returning true consumes the action, so the default handling does not run as well.
        return true;
    }
}
