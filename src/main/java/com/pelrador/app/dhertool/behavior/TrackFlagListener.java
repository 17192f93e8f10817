/*
 * Receives updated Umeng online parameters and sets BehaviorTracker.enabled to true only when
 * DHOpenTrackFlag is YES, and to false for any other value. A payload without that key throws
 * JSONException, which is printed and leaves the flag unchanged.
 */
package com.pelrador.app.dhertool.behavior;

import com.umeng.analytics.onlineconfig.UmengOnlineConfigureListener;

import org.json.JSONException;
import org.json.JSONObject;

class TrackFlagListener implements UmengOnlineConfigureListener {

    final BehaviorTracker tracker;

    TrackFlagListener(BehaviorTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public void onDataReceived(JSONObject update) {
        if (update != null) {
            try {
                if (update.getString("DHOpenTrackFlag").equals("YES")) {
                    tracker.enabled = true;
                } else {
                    tracker.enabled = false;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
