/*
 * Turns a dictionary lookup reply into list rows and updates the dictionary panel's loading, empty
 * and retry views. On success, the reply string is parsed as a JSON array, Gson reads each element
 * into a DHDictionaryconsultBean, and the whole list replaces the adapter's items. Any exception
 * during parsing is only printed, including a reply that is not a String, so the progress view and
 * labels stay as they were.
 */
package com.pelrador.app.dhertool.bitmapmake.make.subtitle;

import android.view.View;
import android.widget.Toast;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.base.ResultCallback;
import com.pelrador.app.dhertool.bitmapmake.make.subtitle.dictionaryconsult.bean.DHDictionaryconsultBean;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONArray;

class DictionaryRequestCallback implements ResultCallback {
    final DHMakeSubtitleActivity activity;

    DictionaryRequestCallback(DHMakeSubtitleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void finish(Object o) {
        ArrayList<DHDictionaryconsultBean> data = new ArrayList<>();
        Gson gson = new Gson();
        try {
            String result = (String) o;
            JSONArray jsonArray = new JSONArray(result);
            for (int i = 0; i < jsonArray.length(); i++) {
                // getString returns each element's JSON text, which Gson then maps onto the bean's
                // fields.
                DHDictionaryconsultBean bean = gson.fromJson(jsonArray.getString(i), DHDictionaryconsultBean.class);
                data.add(bean);
            }
            activity.dictionaryAdapter.setItems(data);
            activity.dictionaryList.setSelection(0);
            activity.dictionaryProgress.setVisibility(View.GONE);
            activity.dictionaryEmptyText.setVisibility(View.GONE);
            activity.dictionaryChangeText.setText(R.string.dh_make_change_dictionaryconsult);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void error(Object o) {
        Toast.makeText(activity, R.string.dh_make_request_dictionaryconsult_failure, Toast.LENGTH_SHORT).show();
        activity.dictionaryChangeText.setText(R.string.dh_make_again_request_dictionaryconsult);
        // After a failed refresh, earlier results stay on screen; the failure message replaces the
        // list only when nothing was loaded before.
        if (activity.dictionaryAdapter.getCount() <= 0) {
            activity.dictionaryProgress.setVisibility(View.GONE);
            activity.dictionaryEmptyText.setVisibility(View.VISIBLE);
            activity.dictionaryEmptyText.setText(R.string.dh_make_request_dictionaryconsult_failure);
        }
    }
}
