/*
 * Runs on the UI thread and turns each preview wrapper into its own JPEG. It saves each one,
 * recycles the bitmap, and collects the file paths in child order. It then shows a success toast
 * and starts PreviewShareThread with those paths.
 */
package com.pelrador.app.dhertool.bitmapmake;

import android.graphics.Bitmap;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.util.AppHelper;

import java.util.ArrayList;

class ImageSaveTask implements Runnable {
    final DelayedSaveTask delayedTask;

    ImageSaveTask(DelayedSaveTask delayedTask) {
        this.delayedTask = delayedTask;
    }

    @Override
    public void run() {
        ArrayList<String> picStrings = new ArrayList();
        String path = null;
        Bitmap bitmap = null;
        int picCount = delayedTask.activity.previewLayout.getChildCount();

        for(int i = 0; i < picCount; ++i) {
            // Child 2 is written to files/temporary/DHImgPre2.jpg, so each save overwrites the
            // files from the previous one.
            path = delayedTask.activity.getFilesDir().getAbsolutePath() + "/temporary/DHImgPre" + i + ".jpg";
            bitmap = DHPreViewActivity.captureView(delayedTask.activity.previewLayout.getChildAt(i), delayedTask.activity.previewLayout.getChildAt(i).getWidth(), delayedTask.activity.previewLayout.getChildAt(i).getHeight());
            delayedTask.activity.saveBitmap(bitmap, path);
            // Recycling right after writing means only one page bitmap is held at a time.
            if(bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
                System.gc();
            }

            picStrings.add(path);
        }

        AppHelper.showToast(R.string.dh_make_save_succeed);
        (new PreviewShareThread(this, picStrings)).start();
    }
}
