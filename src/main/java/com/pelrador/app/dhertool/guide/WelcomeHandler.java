/*
 * Ends the splash. On any message it forces not-fullscreen on the window, then lets the activity
 * open the guide or the news index.
 */
package com.pelrador.app.dhertool.guide;

import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;

class WelcomeHandler extends Handler {
    final DHWelecomeActivity activity;

    WelcomeHandler(DHWelecomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg){
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        activity.openNextPage();
    }
}
