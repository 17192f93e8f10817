/*
 * Clears translateEdit on click; setText fires the field's TextWatchers.
 */
package com.pelrador.app.dhertool.bitmapmake;

import android.view.View;

/**
 * Empties the movie caption's translation.
 */
class TranslateClearListener implements View.OnClickListener {
    final DHMakeMovieSubTitleActivity activity;

    TranslateClearListener(DHMakeMovieSubTitleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.translateEdit.setText("");
    }
}
