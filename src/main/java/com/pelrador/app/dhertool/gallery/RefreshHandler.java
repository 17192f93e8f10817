/*
 * Bound to the main looper, so messages sent from a scan thread run initAdapters on the UI thread.
 * Messages with any other what value are dropped.
 */
package com.pelrador.app.dhertool.gallery;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Fills the old local pictures page on the main thread once the scan has reported (message 272).
 */
class RefreshHandler extends Handler {

    final DHGalleryFraLocalPic fragment;

    RefreshHandler(DHGalleryFraLocalPic fragment) {
        super(Looper.getMainLooper());
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 272) {
            fragment.initAdapters();
        }
    }
}
