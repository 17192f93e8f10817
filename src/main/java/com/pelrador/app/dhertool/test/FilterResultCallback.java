/*
 * Saves the bitmap produced by FilterClickListener's filter request as a file on external storage;
 * a failed filter is ignored.
 */
package com.pelrador.app.dhertool.test;

import android.graphics.Bitmap;
import android.os.Environment;

import com.pelrador.app.dhertool.base.ResultCallback;
import com.pelrador.app.dhertool.util.BitmapUtils;

class FilterResultCallback implements ResultCallback {

    final FilterClickListener listener;

    FilterResultCallback(FilterClickListener filterClickListener) {
        this.listener = filterClickListener;
    }

    @Override
    public void finish(Object result) {
        // The result must be a Bitmap, or the cast throws ClassCastException.
        BitmapUtils.saveBitmap((Bitmap) result, Environment.getExternalStorageDirectory().getAbsolutePath() + "/4321.png");
    }

    @Override
    public void error(Object result) {
    }
}
