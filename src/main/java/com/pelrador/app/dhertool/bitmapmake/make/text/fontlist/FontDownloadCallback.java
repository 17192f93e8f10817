/*
 * Download callback for one font row that records the transfer state in the adapter and swaps the
 * row's normal view for a progress layout. onStart raises the adapter's active download count,
 * marks the item as downloading and shows 0%. onLoading rewrites the percentage text. onFailure
 * and onSuccess both clear the downloading flag, call the adapter's onDownloadFinished and redraw
 * the list. Success also marks the item as downloaded.
 */
package com.pelrador.app.dhertool.bitmapmake.make.text.fontlist;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelrador.app.dhertool.R;
import com.lidroid.xutils.exception.HttpException;

import java.io.File;

class FontDownloadCallback extends com.lidroid.xutils.http.callback.RequestCallBack<File> {
    final TextFontAdapter adapter;
    final int position;
    final View itemView;
    final LinearLayout layout;
    final TextView textView;

    FontDownloadCallback(TextFontAdapter adapter, int position, View itemView, LinearLayout layout, TextView textView) {
        this.adapter = adapter;
        this.position = position;
        this.itemView = itemView;
        this.layout = layout;
        this.textView = textView;
    }

    @Override
    public void onStart() {
        // Raised once per started download. Each of the two terminal callbacks below hands the
        // finish bookkeeping to adapter.onDownloadFinished.
        adapter.downloadingCount++;
        adapter.items.get(position).setDownloading(true);
        itemView.setVisibility(View.GONE);
        layout.setVisibility(View.VISIBLE);
        textView.setText("0%      ");

        Toast.makeText(adapter.context, R.string.dh_make_adjust_text_download_start, Toast.LENGTH_SHORT).show();

        adapter.notifyDataSetChanged();
        super.onStart();
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
        // The ratio is computed in float and then truncated, so 512 of 2048 bytes gives 25.
        // Integer division would give 0 until the download completed.
        int progress = (int) (((float) current / (float) total) * 100);
        textView.setText(progress + "%");
        super.onLoading(total, current, isUploading);
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        Toast.makeText(adapter.context, "2131100176，错误码" + msg, Toast.LENGTH_SHORT).show();
        adapter.items.get(position).setDownloading(false);
        adapter.onDownloadFinished();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onSuccess(com.lidroid.xutils.http.ResponseInfo<File> responseInfo) {
        adapter.setDownloaded(true, position);
        adapter.items.get(position).setDownloading(false);
        adapter.onDownloadFinished();
        adapter.notifyDataSetChanged();
        Toast.makeText(adapter.context, R.string.dh_font_download_finish, Toast.LENGTH_SHORT).show();
    }
}
