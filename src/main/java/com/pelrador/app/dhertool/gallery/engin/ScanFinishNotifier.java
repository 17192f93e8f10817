/*
 * Runs on the UI thread after a scan and chooses which ScanCallback method to call from the
 * scanned folder-to-images map.
 */
package com.pelrador.app.dhertool.gallery.engin;

import com.pelrador.app.dhertool.AppConstants;

import java.util.ArrayList;
import java.util.Map;

class ScanFinishNotifier implements Runnable {
    final ScanTask This;
    final Map images;

    ScanFinishNotifier(ScanTask scanTask, Map images) {
        This = scanTask;
        this.images = images;
    }

    @Override
    public void run() {
        // The scan counts as empty if the map has no entries, has no all-items key, or that list
        // is empty. Otherwise the whole bean is handed to onScanFinished.
        if (images.size() <= 0 || images.get(AppConstants.ALL_ITEMS_TEXT) == null || ((ArrayList) images.get(AppConstants.ALL_ITEMS_TEXT)).size() <= 0) {
            This.callback.onNoImages();
        } else {
            This.callback.onScanFinished(This.bean);
        }
    }
}
