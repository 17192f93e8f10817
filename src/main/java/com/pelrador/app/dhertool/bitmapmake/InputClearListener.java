/*
 * Clears inputEdit on click; setText fires the field's TextWatchers.
 */
package com.pelrador.app.dhertool.bitmapmake;

import android.view.View;

/**
 * Empties the movie caption.
 */
class InputClearListener implements View.OnClickListener {
    final DHMakeMovieSubTitleActivity activity;

    InputClearListener(DHMakeMovieSubTitleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.inputEdit.setText("");
    }
}
