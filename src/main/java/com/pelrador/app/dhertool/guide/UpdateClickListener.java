/*
 * Opens the update URL with an ACTION_VIEW intent started from the welcome activity reached
 * through the callback. The system picks the app that handles the URI.
 */
package com.pelrador.app.dhertool.guide;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class UpdateClickListener implements android.content.DialogInterface.OnClickListener {
    final UpdateCheckCallback callback;
    final String url;

    UpdateClickListener(UpdateCheckCallback callback,String url) {
        this.callback = callback;
        this.url = url;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        callback.activity.startActivity(intent);
    }
}
