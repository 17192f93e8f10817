/*
 * Share callback for the unlock prompt. A completed share stores true under the prompt's filter
 * key and sets result 2001. The prompt then finishes, and DHFilterActivity.onActivityResult checks
 * for 2001 to reload its filters. An error or a cancel only shows a short toast and leaves the
 * prompt open.
 */
package com.pelrador.app.dhertool.bitmapmake.filter;

import android.widget.Toast;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.util.PreferenceUtils;
import com.pelrador.app.dhertool.util.AppHelper;
import com.pelrador.app.dhertool.share.ShareCallback;
import com.pelrador.app.dhertool.share.model.DHShareItem;

import java.util.Map;

class ShareResultListener implements ShareCallback {

    final DHShareFilterActivity activity;

    ShareResultListener(DHShareFilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(DHShareItem.DHShareItemType type, Map<String, Object> res) {
        // Marks the shared filter as unlocked in preferences, using the retro or film key chosen
        // in the prompt's onCreate.
        PreferenceUtils.putBoolean(AppHelper.getContext(), activity.filterKey, true);
        activity.setResult(2001);
        activity.finish();
    }

    @Override
    public void onError(DHShareItem.DHShareItemType type, String err) {
        Toast.makeText(AppHelper.getContext(), R.string.dh_share_fial, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCancel(DHShareItem.DHShareItemType type) {
        Toast.makeText(AppHelper.getContext(), R.string.dh_cancel_share, Toast.LENGTH_SHORT).show();
    }
}
