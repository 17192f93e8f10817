/*
 * Phrase groups come from one word reference request: loadGroups always asks the backend, while
 * loadItems first answers from the groups map that WordRefCallback refilled on the last answer.
 * Both hand the caller's ResultCallback to a WordRefCallback, which sorts the answer and reports
 * back.
 */
package com.pelrador.app.dhertool.data;

import android.content.Context;

import com.pelrador.app.dhertool.api.DanmoApi;
import com.pelrador.app.dhertool.base.ResultCallback;
import com.pelrador.app.dhertool.bitmapmake.make.subtitle.dictionaryconsult.bean.DHDictionaryconsultBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Loads the phrase dictionary screen's groups from the backend's word references (the list the
 * caption editor's phrase panel shows): each phrase title names a group, and a group's page lists
 * its phrases. The phrases of the last load are kept by group.
 */
public class DataLoader {

    /**
     * Maps a group title to its phrases, in first-seen title order. Each answer clears and
     * rebuilds it, so it only ever holds the latest load.
     */
    static final LinkedHashMap<String, ArrayList<DHDictionaryconsultBean>> groups = new LinkedHashMap<>();

    /**
     * Answers callback.finish with an ArrayList of ConsultGroup, in the order the phrases came.
     */
    public static void loadGroups(Context context, ResultCallback callback) {
        DanmoApi.fetchWordRef(new WordRefCallback(null, callback));
    }

    /**
     * Answers callback.finish with the ArrayList of phrases of the group source. One page holds the
     * whole group; a group the last load lacks is looked for in a new one.
     */
    public static void loadItems(String source, int page, Context context, ResultCallback callback) {
        // A group present from the last load is answered at once with the very list object the map
        // holds, with no request made.
        ArrayList<DHDictionaryconsultBean> items = groups.get(source);
        if (items != null) {
            callback.finish(items);
        } else {
            DanmoApi.fetchWordRef(new WordRefCallback(source, callback));
        }
    }
}
