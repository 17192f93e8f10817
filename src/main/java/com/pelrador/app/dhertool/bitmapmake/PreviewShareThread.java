/*
 * Worker thread that passes the saved page paths, in order, to the photo-strip composer with an
 * extra argument of 0. The composer reports back through ShareCallback.
 */
package com.pelrador.app.dhertool.bitmapmake;

import com.pelrador.app.dhertool.bitmapmake.composite.CompositeLauncher;
import com.pelrador.app.dhertool.util.AppHelper;

import java.util.ArrayList;

class PreviewShareThread extends Thread {
    final ArrayList imagePaths;
    final ImageSaveTask saveTask;

    PreviewShareThread(ImageSaveTask saveTask, ArrayList imagePaths) {
        this.saveTask = saveTask;
        this.imagePaths = imagePaths;
    }

    @Override
    public void run() {
        CompositeLauncher.composePhotoStrip(this.imagePaths, AppHelper.getContext(), 0, new ShareCallback(this));
    }
}
