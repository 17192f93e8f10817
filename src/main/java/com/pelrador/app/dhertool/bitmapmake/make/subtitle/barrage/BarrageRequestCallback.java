/*
 * Callback for the add-barrage screen's chat reference request. Each array element is read back as
 * a string and parsed on its own, so every element must be a JSON object, or a string holding one,
 * in the shape of DHBarrageConsultItem.
 */
package com.pelrador.app.dhertool.bitmapmake.make.subtitle.barrage;

import android.widget.Toast;

import com.google.gson.Gson;
import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.base.ResultCallback;
import com.pelrador.app.dhertool.bitmapmake.make.subtitle.barrage.Bean.DHBarrageConsultItem;

import org.json.JSONArray;

import java.util.ArrayList;

/**
 * Fills the suggestion grid from the chat reference list, a JSON array whose elements Gson reads
 * as DHBarrageConsultItem.
 */
class BarrageRequestCallback implements ResultCallback {

    final DHAddBarrageActivity activity;

    BarrageRequestCallback(DHAddBarrageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void finish(Object object) {
        ArrayList<DHBarrageConsultItem> list = new ArrayList<>();
        Gson gson = new Gson();
        try {
            JSONArray array = new JSONArray((String) object);
            for (int i = 0; i < array.length(); i++) {
                list.add(gson.fromJson(array.getString(i), DHBarrageConsultItem.class));
            }
            // The grid and the footer change only when every element parses. Any parse error
            // leaves both as they were and is only printed.
            activity.suggestAdapter.setItems(list);
            activity.footerChangeText.setText(R.string.dh_make_change_dictionaryconsult);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void error(Object object) {
        Toast.makeText(activity, R.string.dh_make_request_dictionaryconsult_failure, Toast.LENGTH_SHORT).show();
        // After a failure, the footer shows the request-again text.
        activity.footerChangeText.setText(R.string.dh_make_again_request_dictionaryconsult);
    }
}
