/*
 * Runs the activity's saveBitmap on its own thread, writing the given bitmap to the activity's
 * instagramImagePath as read when the thread runs.
 */
package com.pelrador.app.dhertool.share;

import android.graphics.Bitmap;

class BitmapSaveThread extends Thread {
    final DHShareActivity activity;
    final Bitmap bitmap;

    BitmapSaveThread(DHShareActivity activity, Bitmap bitmap) {
        this.activity = activity;
        this.bitmap = bitmap;
    }

    public void run() {
        this.activity.saveBitmap(this.bitmap, this.activity.instagramImagePath);
    }
}
