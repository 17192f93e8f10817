/*
 * Click listener whose onClick does nothing, so a view given it reacts to taps with no effect.
 */
package com.pelrador.app.dhertool.bitmapmake.make.subtitle;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {
    final DHMakeSubtitleActivity activity;

    EmptyClickListener(DHMakeSubtitleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
    }
}
