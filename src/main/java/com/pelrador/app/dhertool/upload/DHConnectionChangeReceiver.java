/*
 * On each broadcast it receives, starts DHUploadService unless the mobile and the Wi-Fi network
 * info are both present and both disconnected.
 */
package com.pelrador.app.dhertool.upload;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class DHConnectionChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        // A null info for either type takes the else branch, so the service still starts when one
        // of the two is unavailable; with Wi-Fi connected and mobile down the condition is false
        // and the service starts.
        if ((netInfo != null && wifiInfo != null) && !netInfo.isConnected() && !wifiInfo.isConnected()) {
            // neither mobile nor wifi connected: nothing to do
        } else {
            context.startService(new Intent(context, DHUploadService.class));
        }
    }

}
