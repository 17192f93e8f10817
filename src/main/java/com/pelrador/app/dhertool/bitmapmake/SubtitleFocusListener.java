/*
 * On gaining focus, moves the EditText's cursor to the end of its text; losing focus does nothing.
 */
package com.pelrador.app.dhertool.bitmapmake;

import android.view.View;
import android.widget.EditText;

/**
 * Shared by the caption fields of the old caption editors: a field that gains the focus puts its
 * cursor after its text, so typing goes on from the end.
 */
class SubtitleFocusListener implements View.OnFocusChangeListener {

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // Only EditTexts may use this listener; any other view throws ClassCastException here.
            EditText edit = (EditText) v;
            edit.setSelection(edit.getText().length());
        }
    }
}
