/*
 * Long-press handler for the font list; it hands the position to the adapter's deleteItem, which
 * applies the guards and confirmation. Returning true consumes the long press, so no item click
 * follows it.
 */
package com.pelrador.app.dhertool.bitmapmake.make.text;

import android.view.View;
import android.widget.AdapterView;

import com.pelrador.app.dhertool.bitmapmake.make.text.fontlist.TextFontAdapter;

class HorizontalItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final DHTextFragment fragment;
    final TextFontAdapter adapter;

    HorizontalItemLongClickListener(DHTextFragment fragment, TextFontAdapter adapter) {
        this.fragment = fragment;
        this.adapter = adapter;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        adapter.deleteItem(position);
        return true;
    }
}
