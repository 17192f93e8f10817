package com.pelrador.app.dhertool.share;

import android.widget.Toast;

import com.pelrador.app.dhertool.R;

class SaveFailureToast implements Runnable {
    final ShareImageSaveCallback callback;

    SaveFailureToast(ShareImageSaveCallback callback) {
        this.callback = callback;
    }

    public void run() {
        // Duration 1 is Toast.LENGTH_LONG; the activity supplies the context.
        Toast.makeText(this.callback.activity, R.string.dh_make_image_in_save_failure, 1).show();
    }
}
