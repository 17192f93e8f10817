/*
 * Closes the child filter list. It sends the visibility broadcast with value 1, the same broadcast
 * the child fragment sends on its error path, then pops the back stack entry that
 * showChildFragment added, which reveals the group list again.
 */
package com.pelrador.app.dhertool.bitmapmake.filter.filter.child;

import android.view.View;

import com.pelrador.app.dhertool.bitmapmake.helper.CompleteButtonBroadcaster;
import com.pelrador.app.dhertool.util.AppHelper;

class ChildCancelButtonClickListener implements View.OnClickListener {
    final DHProcessBitmapFilterChildFragment fragment;

    ChildCancelButtonClickListener(DHProcessBitmapFilterChildFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        CompleteButtonBroadcaster.sendVisibilityBroadcast(AppHelper.getContext(), 1);
        fragment.getActivity().getSupportFragmentManager().popBackStack();
    }
}
