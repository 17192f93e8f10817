/*
 * Shows the save-failure string resource as a long toast, using the callback's activity as the
 * context. Toasts must be shown from the UI thread, so ShareImageSaveCallback posts this task
 * there.
 */
package com.pelrador.app.dhertool.share;

import android.widget.Toast;

import com.pelrador.app.dhertool.R;

class SaveFailureToast implements Runnable {
    final ShareImageSaveCallback callback;

    SaveFailureToast(ShareImageSaveCallback callback) {
        this.callback = callback;
    }

    public void run() {
        // The activity supplies the context.
        Toast.makeText(this.callback.activity, R.string.dh_make_image_in_save_failure, Toast.LENGTH_LONG).show();
    }
}
