/*
 * Registering this empty handler on the fragment root makes the root clickable, so it consumes the
 * tap.
 */
package com.pelrador.app.dhertool.bitmapmake.make.text;

import android.view.View;

/** Swallows clicks on the fragment's root view. */
class RootClickListener implements View.OnClickListener {
    final DHTextFragment fragment;

    RootClickListener(DHTextFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {}
}
