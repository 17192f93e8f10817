/*
 * Fills the dictionary list of DHMakeSubtitleDictionaryconsultFragemnt from a request result.
 * finish parses a JSON array, reads each element as a string and decodes it with Gson into a
 * DHDictionaryconsultBean, then replaces the adapter's items and resets the status views. error
 * shows a toast and relabels the change button for a retry. It puts the failure text in the
 * empty-text view only when no earlier items are listed.
 */
package com.pelrador.app.dhertool.bitmapmake.make.subtitle.edit.fragment;

import android.view.View;
import android.widget.Toast;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.base.ResultCallback;
import com.pelrador.app.dhertool.bitmapmake.make.subtitle.dictionaryconsult.bean.DHDictionaryconsultBean;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONArray;

class DictionaryRequestCallback implements ResultCallback {

    final DHMakeSubtitleDictionaryconsultFragemnt fragment;

    DictionaryRequestCallback(DHMakeSubtitleDictionaryconsultFragemnt fragment) {
        this.fragment = fragment;
    }

    @Override
    public void finish(Object object) {

        ArrayList<DHDictionaryconsultBean> list = new ArrayList<>();
        Gson gson = new Gson();
        try {
            String result = (String) object;
            JSONArray array = new JSONArray(result);
            for (int i = 0; i < array.length(); i++) {
                String item = array.getString(i);
                DHDictionaryconsultBean consultBean = gson.fromJson(item, DHDictionaryconsultBean.class);
                list.add(consultBean);
            }
            // The adapter is updated only after the whole array parses, so one bad element keeps
            // the previous list.
            fragment.adapter.setItems(list);
            fragment.listView.setSelection(0);


            fragment.progress.setVisibility(View.GONE);
            fragment.emptyText.setVisibility(View.GONE);
            fragment.changeText.setText(R.string.dh_make_change_dictionaryconsult);

        } catch (Exception e) {
            // Any failure, including a result that is not a String, is only logged; an exception
            // before the updates leaves the list, the progress view and the labels as they were.
            e.printStackTrace();
        }
    }

    @Override
    public void error(Object object) {

        Toast.makeText(fragment.getActivity(), R.string.dh_make_request_dictionaryconsult_failure, Toast.LENGTH_SHORT).show();
        fragment.changeText.setText(R.string.dh_make_again_request_dictionaryconsult);
        if (fragment.adapter.getCount() <= 0) {
            fragment.progress.setVisibility(View.GONE);
            fragment.emptyText.setVisibility(View.VISIBLE);
            fragment.emptyText.setText(R.string.dh_make_request_dictionaryconsult_failure);

        }
    }
}
