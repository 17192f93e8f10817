/*
 * Callback for one pager fragment's phrase request. Both results check getActivity first, so a
 * fragment that was detached while the request ran is not touched and no toast is made without an
 * activity.
 */
package com.pelrador.app.dhertool.bitmapmake.dictionaryconsult;

import android.view.View;
import android.widget.Toast;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.base.ResultCallback;
import com.pelrador.app.dhertool.bitmapmake.make.subtitle.dictionaryconsult.adapter.DictionaryAdapter;
import com.pelrador.app.dhertool.bitmapmake.make.subtitle.dictionaryconsult.bean.DHDictionaryconsultBean;

import java.util.ArrayList;

/**
 * Shows a group page's loaded phrases in its list; a page no longer shown is left alone.
 */
class FragmentLoadListener implements ResultCallback {
    final DHDictionaryConsultPagerFragment fragment;

    FragmentLoadListener(DHDictionaryConsultPagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void finish(Object o) {
        if (fragment.getActivity() == null) {
            return;
        }
        // items is cleared and refilled rather than replaced. A new adapter is wrapped around it
        // on every load, and the item click listener reads phrases through fragment.adapter, so a
        // tap always resolves against the latest load.
        fragment.items.clear();
        fragment.items.addAll((ArrayList<DHDictionaryconsultBean>) o);
        fragment.adapter = new DictionaryAdapter(fragment.getActivity());
        fragment.adapter.setItems(fragment.items);
        fragment.listView.setAdapter(fragment.adapter);
        fragment.loadingView.setVisibility(View.GONE);
    }

    @Override
    public void error(Object o) {
        if (fragment.getActivity() == null) {
            return;
        }
        fragment.loadingView.setVisibility(View.GONE);
        Toast.makeText(fragment.getActivity(), R.string.dh_make_request_dictionaryconsult_failure, Toast.LENGTH_SHORT).show();
    }
}
