/*
 * Receives the first page of image items for the grid activity and appends them to its adapter; an
 * error is only logged and the grid stays as it is.
 */
package com.pelrador.app.dhertool.netimage;

import android.util.Log;

import com.pelrador.app.dhertool.netimage.model.ImageItem;

import java.util.ArrayList;

class ImageListCallback implements DHNetImageGridViewActivity.DataCallback {

    final DHNetImageGridViewActivity activity;

    ImageListCallback(DHNetImageGridViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ArrayList<ImageItem> images) {
        activity.adapter.addItems(images);
    }

    @Override
    public void onError(String error) {
        Log.i("DH", "请求数据失败了。" + error);
    }
}
