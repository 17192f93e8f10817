/*
 * Complete button of the adjustment seek page: it keeps the value the slider last wrote into the
 * item and only swaps the first-level adjust page back into the shared container.
 */
package com.pelrador.app.dhertool.bitmapmake.filter.adjust;

import android.view.View;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.bitmapmake.helper.CompleteButtonBroadcaster;
import com.pelrador.app.dhertool.util.AppHelper;

class AdjustCompleteClickListener implements View.OnClickListener {

    final DHProcessBitmapAdjustSeekFragment fragment;

    AdjustCompleteClickListener(DHProcessBitmapAdjustSeekFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The transaction is not added to the back stack, so Back does not reopen the seek page.
        fragment.getActivity().getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.make_bitmap_process_fragemnt, fragment.parentFragment)
                .commit();
        CompleteButtonBroadcaster.sendVisibilityBroadcast(AppHelper.getContext(), 1);
    }
}
