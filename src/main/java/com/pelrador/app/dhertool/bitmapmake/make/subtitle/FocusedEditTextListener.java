/*
 * Keeps activity.focusedEdit pointing at the EditText whose focus changed last.
 */
package com.pelrador.app.dhertool.bitmapmake.make.subtitle;

import android.view.View;
import android.widget.EditText;

class FocusedEditTextListener implements View.OnFocusChangeListener {
    final DHMakeSubtitleActivity activity;

    FocusedEditTextListener(DHMakeSubtitleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Runs when focus is lost as well as gained, and the cast fails for any view that is not
        // an EditText.
        activity.focusedEdit = (EditText) v;
    }
}
