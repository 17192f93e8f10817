/*
 * Handles the server reply to a behavior upload. The reply text is parsed as JSON, and a code of 0
 * clears every stored behavior through BehaviorTracker.clearAll. Other codes are only logged, so
 * the rows stay for a later upload.
 */
package com.pelrador.app.dhertool.behavior.service;

import android.util.Log;

import com.pelrador.app.dhertool.base.ResultCallback;
import com.pelrador.app.dhertool.behavior.BehaviorTracker;

import org.json.JSONException;
import org.json.JSONObject;

class BehaviorUploadCallback implements ResultCallback {

    final DHBehaviorService service;

    BehaviorUploadCallback(DHBehaviorService service) {
        this.service = service;
    }

    @Override
    public void finish(Object obj) {
        try {
            // A reply that isn't JSON, or lacks an integer code, throws JSONException; it is
            // printed and the database is left untouched.
            JSONObject jo = new JSONObject(obj.toString());
            Integer code = Integer.valueOf(jo.getInt("code"));
            if (code == 0) {
                // 清空数据库
                BehaviorTracker.getInstance().clearAll();
            } else {
                Log.i("DH", "error:" + obj.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void error(Object obj) {
    }
}
