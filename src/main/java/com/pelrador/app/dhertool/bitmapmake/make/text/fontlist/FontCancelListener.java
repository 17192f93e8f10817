/*
 * Dialog button listener that keeps a reference to the font adapter but leaves the font list
 * unchanged when clicked.
 */
package com.pelrador.app.dhertool.bitmapmake.make.text.fontlist;

import android.content.DialogInterface;

class FontCancelListener implements DialogInterface.OnClickListener {
    final TextFontAdapter adapter;

    FontCancelListener(TextFontAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // 什么都不做
    }
}
