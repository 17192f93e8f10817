/*
 * Callback for the dictionary activity's group request. It edits the activity's latestItems in
 * place, and the group-name adapter and the pager adapter are both handed that same list, so the
 * two show the same groups in the same order.
 */
package com.pelrador.app.dhertool.bitmapmake.dictionaryconsult;

import android.view.View;

import com.pelrador.app.dhertool.base.ResultCallback;
import com.pelrador.app.dhertool.data.model.ConsultGroup;

import java.util.ArrayList;

/**
 * Puts the loaded groups after the "recently used" one, if there is one, on the group list and the
 * pager; a failed load shows the retry layout. Either way the loading dialog goes.
 */
class ConsultLoadListener implements ResultCallback {
    final DHDictionaryConsultActivity activity;

    ConsultLoadListener(DHDictionaryConsultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void finish(Object o) {
        // With hasLatest, element 0 is the recently-used group and is kept. For example, with it
        // and three groups from an earlier load, subList(1, 4) clears those three before the new
        // ones are appended.
        ArrayList<ConsultGroup> latestItems = activity.latestItems;
        // A retry replaces the groups of an earlier load.
        latestItems.subList(activity.hasLatest ? 1 : 0, latestItems.size()).clear();
        latestItems.addAll((ArrayList<ConsultGroup>) o);
        activity.listAdapter.setGroups(latestItems);
        activity.pagerAdapter.updateItems(latestItems);
        activity.errorLayout.setVisibility(View.GONE);
        activity.dismissLoading();
    }

    @Override
    public void error(Object o) {
        activity.errorLayout.setVisibility(View.VISIBLE);
        activity.dismissLoading();
    }
}
