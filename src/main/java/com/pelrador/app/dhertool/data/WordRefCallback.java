/*
 * Parses the word reference reply on each answer and rebuilds DataLoader.groups before choosing
 * what to report. With a source it answers that group's phrases; without one it answers one
 * ConsultGroup per title. Parse failures, including a reply that is not a String, go to the
 * wrapped callback's error, and nothing else is reported.
 */
package com.pelrador.app.dhertool.data;

import com.google.gson.Gson;
import com.pelrador.app.dhertool.base.ResultCallback;
import com.pelrador.app.dhertool.bitmapmake.make.subtitle.dictionaryconsult.bean.DHDictionaryconsultBean;
import com.pelrador.app.dhertool.data.model.ConsultGroup;

import org.json.JSONArray;

import java.util.ArrayList;

/**
 * Sorts a word reference answer (a JSON array of phrases) into DataLoader's groups, then hands on
 * the group list, or with a source the phrases of that group (empty when it is missing).
 */
class WordRefCallback implements ResultCallback {
    /**
     * Null for a group-list request; the group title for a phrase request.
     */
    private final String source;
    private final ResultCallback callback;

    WordRefCallback(String source, ResultCallback callback) {
        this.source = source;
        this.callback = callback;
    }

    @Override
    public void finish(Object o) {
        try {
            JSONArray array = new JSONArray((String) o);
            Gson gson = new Gson();
            // Cleared before parsing so that groups of an older answer do not mix with this one.
            DataLoader.groups.clear();
            for (int i = 0; i < array.length(); i++) {
                DHDictionaryconsultBean bean = gson.fromJson(array.getString(i), DHDictionaryconsultBean.class);
                // Example: titles A, B, A in that order give A with the first and third phrase and
                // B with the second; the LinkedHashMap keeps A before B.
                if (!DataLoader.groups.containsKey(bean.getTitile())) {
                    DataLoader.groups.put(bean.getTitile(), new ArrayList<DHDictionaryconsultBean>());
                }
                DataLoader.groups.get(bean.getTitile()).add(bean);
            }
        } catch (Exception e) {
            callback.error(e);
            return;
        }
        if (source != null) {
            ArrayList<DHDictionaryconsultBean> items = DataLoader.groups.get(source);
            callback.finish(items != null ? items : new ArrayList<DHDictionaryconsultBean>());
            return;
        }
        ArrayList<ConsultGroup> list = new ArrayList<>();
        for (String name : DataLoader.groups.keySet()) {
            ConsultGroup group = new ConsultGroup();
            group.setName(name);
            // The page id is the title itself, which is what loadItems looks a group up by.
            group.setPageId(name);
            list.add(group);
        }
        callback.finish(list);
    }

    @Override
    public void error(Object o) {
        callback.error(o);
    }
}
