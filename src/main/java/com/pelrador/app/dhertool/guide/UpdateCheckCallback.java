/*
 * Handles the update-check reply for the splash screen. When "code" is 0 and data.update is true,
 * it shows a non-cancelable dialog whose button opens data.update_url through UpdateClickListener.
 */
package com.pelrador.app.dhertool.guide;

import android.app.AlertDialog;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.base.ResultCallback;
import com.pelrador.app.dhertool.util.AppHelper;

import org.json.JSONException;
import org.json.JSONObject;

class UpdateCheckCallback implements ResultCallback {
    final DHWelecomeActivity activity;
    UpdateCheckCallback(DHWelecomeActivity activity){
        this.activity = activity;
    }
    @Override
    public void finish(Object result) {
        // The cast assumes a JSONObject. A missing key throws JSONException, which is only logged,
        // so no dialog appears.
        JSONObject json=(JSONObject)result;
        try {
            int is = json.getInt("code");
            if (is == 0) {

                JSONObject jsonData = json.getJSONObject("data");
                final boolean updated = jsonData.getBoolean("update");
                final String updateUrl = jsonData.getString("update_url");
                if (updated) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(AppHelper.getString(R.string.DH_update_title));
                builder.setPositiveButton(AppHelper.getString(R.string.DH_update_bt_text),
                        new UpdateClickListener(this,updateUrl));
                // Back cannot dismiss the dialog; only its button closes it.
                builder.setCancelable(false);
                builder.show();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Errors are ignored. The splash still moves on, because WelcomeHandler was scheduled
     * separately.
     */
    @Override
    public void error(Object result) {

    }
}
