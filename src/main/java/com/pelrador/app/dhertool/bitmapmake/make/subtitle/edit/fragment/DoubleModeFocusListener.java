/*
 * Records in the fragment's extraEdit the EditText whose focus changed, whether gaining or losing,
 * so the listener must be attached only to EditText views.
 */
package com.pelrador.app.dhertool.bitmapmake.make.subtitle.edit.fragment;

import android.view.View;
import android.widget.EditText;

class DoubleModeFocusListener implements View.OnFocusChangeListener {

    final DHMakeSubtitleEditDoubleModeFragment fragment;


    DoubleModeFocusListener(DHMakeSubtitleEditDoubleModeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        fragment.extraEdit = (EditText) v;
    }

}
