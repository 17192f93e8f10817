/*
 * Sends a broadcast through the application context with a fixed action, carrying vis under the
 * VISIBILITY extra.
 */
package com.pelrador.app.dhertool.bitmapmake.helper;

import android.content.Context;
import android.content.Intent;

public class CompleteButtonBroadcaster {

    public static void sendVisibilityBroadcast(Context _context,int vis) {
        Intent intent = new Intent();
        intent.setAction("com.pelrador.app.dhertool.DHCompleteBtnVisibilityBroadcastReceiver");
        intent.putExtra("VISIBILITY", vis);
        _context.getApplicationContext().sendBroadcast(intent);
    }
}
