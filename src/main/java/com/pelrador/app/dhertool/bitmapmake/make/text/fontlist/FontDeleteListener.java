/*
 * Confirm-button listener that removes one font file from storage and resets that row of the font
 * list. It finds the file from the adapter's item at the stored position, shows a toast for the
 * outcome, marks the row as not downloaded and redraws the list.
 */
package com.pelrador.app.dhertool.bitmapmake.make.text.fontlist;

import android.content.DialogInterface;
import android.widget.Toast;

import com.pelrador.app.dhertool.R;

import java.io.File;

class FontDeleteListener implements DialogInterface.OnClickListener {
    final TextFontAdapter adapter;
    final int position;

    FontDeleteListener(TextFontAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        File file = new File(adapter.items.get(position).getPath());

        // The row is reset whether or not the file was found, so a missing file still leaves the
        // entry shown as not downloaded.
        if (file != null && file.exists()) {
            file.delete();
            Toast.makeText(adapter.context, R.string.dh_delete_font_succeed, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(adapter.context, R.string.dh_font_not_exist, Toast.LENGTH_SHORT).show();
        }
        // 更新状态
        adapter.setDownloaded(false, position);

        // 更新字体列表
        adapter.notifyDataSetChanged();

    }
}
