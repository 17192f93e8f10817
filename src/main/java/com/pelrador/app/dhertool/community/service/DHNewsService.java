/*
 * Runs as an Android service that checks whether a newer followed article exists and broadcasts
 * the answer. onCreate builds the homepage API client and one broadcast Intent, which isNews
 * reuses for every result. isNews asks the API for the newest id, compares it with the
 * "newArticalId" preference, sets the boolean "isNewsArtical" extra and sends the broadcast.
 * isStarPoll is cleared when a request starts and set again in both callbacks, so it is true only
 * while no request is pending. Binding is not offered, because onBind returns null.
 */
package com.pelrador.app.dhertool.community.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.pelrador.app.dhertool.base.ResultCallback;
import com.pelrador.app.dhertool.community.homepage.DHHomePageApi;
import com.pelrador.app.dhertool.account.UserAccount;
import com.pelrador.app.dhertool.util.AppHelper;
import com.pelrador.app.dhertool.util.PreferenceUtils;

public class DHNewsService extends Service {

    public final static String ACTION = "com.community.service.DHNewsService";
    private DHHomePageApi dhHomePageApi = null;
    Intent intent = null;
    /**
     * Starts true, meaning no request is pending; isNews sets it false, and the success and error
     * callbacks set it back to true.
     */
    boolean isStarPoll = true;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        dhHomePageApi = new DHHomePageApi(AppHelper.getContext());
        intent = new Intent("com.pelrador.app.dhertool.community.homepage.DHPollingBroadcastReceiver");
    }

    @Override
    public void onStart(Intent intent, int startId) {
        if (isStarPoll) {
        }
    }

    public void isNews() {

        // The flag is cleared before the login check, so a call made while logged out leaves it
        // false and sends no broadcast.
        isStarPoll = false;
        if (UserAccount.getInstance(AppHelper.getContext()).isLoggedIn()) {
            dhHomePageApi.getAttendNew(new ResultCallback() {
                @Override
                public void finish(final Object o) {

                    int articalId = PreferenceUtils.getInt(AppHelper.getContext(), "newArticalId", 0);
                    // Assumes the callback delivers an Integer, which is unboxed here. The test is
                    // strictly greater: with a stored id of 120, a result of 125 reports news and
                    // a result of 120 does not. With no stored value the default is 0, so any
                    // positive id reports news.
                    if ((int) o > articalId) {
                        intent.putExtra("isNewsArtical", true);
                    } else {
                        intent.putExtra("isNewsArtical", false);
                    }

                    sendBroadcast(intent);
                    isStarPoll = true;
                }

                @Override
                public void error(Object o) {
                    // A failed request still sends a broadcast with the extra set to false, so the
                    // receiver hears back in both cases.
                    intent.putExtra("isNewsArtical", false);
                    sendBroadcast(intent);
                    isStarPoll = true;
                }
            });
        }
    }

}
