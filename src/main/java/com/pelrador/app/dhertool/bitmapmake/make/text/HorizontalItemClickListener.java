/*
 * Item click handler for the horizontal font list. It passes the tapped position to the adapter,
 * which selects or downloads the font. It then scrolls the list so the tapped item sits near the
 * start.
 */
package com.pelrador.app.dhertool.bitmapmake.make.text;

import android.view.View;
import android.widget.AdapterView;

import com.pelrador.app.dhertool.bitmapmake.make.text.fontlist.TextFontAdapter;
import com.pelrador.app.dhertool.bitmapmake.view.DHHorizontalListView;
import com.pelrador.app.dhertool.util.AppHelper;

class HorizontalItemClickListener implements AdapterView.OnItemClickListener {
    final DHTextFragment fragment;
    final TextFontAdapter adapter;
    final DHHorizontalListView listView;

    HorizontalItemClickListener(DHTextFragment fragment, TextFontAdapter adapter, DHHorizontalListView listView) {
        this.fragment = fragment;
        this.adapter = adapter;
        this.listView = listView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        adapter.selectItem(position);
        // Offset is (position - 1) * 84dp - 42dp, converted to pixels. For position 3 that is 2*84
        // - 42 = 126dp. It runs after selectItem, whatever that call did.
        listView.scrollToOffset((position - 1) * AppHelper.dpToPx(84) - AppHelper.dpToPx(42));
    }
}
