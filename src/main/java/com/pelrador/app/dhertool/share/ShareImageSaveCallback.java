/*
 * Reacts to the outcome of an image save. On success it asks the media scanner to index
 * savedPicPath. On failure it posts SaveFailureToast to the UI thread, because FileCopyThread
 * calls back from its own worker thread.
 */
package com.pelrador.app.dhertool.share;

import android.media.MediaScannerConnection;

import com.pelrador.app.dhertool.util.AppHelper;

class ShareImageSaveCallback implements DHShareActivity.SaveCallback {
    final DHShareActivity activity;

    ShareImageSaveCallback(DHShareActivity activity) {
        this.activity = activity;
    }

    public void onSuccess() {
        // The path is read when the callback fires, so it must already name the file that was
        // written.
        MediaScannerConnection.scanFile(AppHelper.getContext(), new String[]{this.activity.savedPicPath.toString()}, null, null);
    }

    public void onFailure() {
        this.activity.runOnUiThread(new SaveFailureToast(this));
    }
}
