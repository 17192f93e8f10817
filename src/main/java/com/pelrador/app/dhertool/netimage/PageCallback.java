/*
 * Handles each later page requested by GridScrollListener by appending the items and clearing the
 * activity's loading flag. The flag is cleared on error too, so the next idle scroll at the end of
 * the grid can retry.
 */
package com.pelrador.app.dhertool.netimage;

import android.util.Log;

import com.pelrador.app.dhertool.netimage.model.ImageItem;

import java.util.ArrayList;

class PageCallback implements DHNetImageGridViewActivity.DataCallback {

    final GridScrollListener scrollListener;

    PageCallback(GridScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    public void onSuccess(ArrayList<ImageItem> images) {
        scrollListener.activity.adapter.addItems(images);
        scrollListener.activity.loading = false;
    }

    @Override
    public void onError(String error) {
        scrollListener.activity.loading = false;
        Log.i("DH", "请求数据失败了。" + error);
    }
}
