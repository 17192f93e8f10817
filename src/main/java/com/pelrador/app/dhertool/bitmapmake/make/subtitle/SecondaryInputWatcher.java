/*
 * Sets the finish button's state after each change in the double-mode fields, counting saved
 * barrage tags as content. The button is disabled only when three things hold together: double
 * mode is on, all four double content fields are blank after trimming, and the selected item has
 * no barrage items. If any one of them fails, the button is enabled.
 */
package com.pelrador.app.dhertool.bitmapmake.make.subtitle;

import android.text.Editable;
import android.text.TextWatcher;

import com.pelrador.app.dhertool.manager.DHMakeItemManager;
import com.pelrador.app.dhertool.util.AppHelper;
import com.pelrador.app.dhertool.util.MiscUtils;

class SecondaryInputWatcher implements TextWatcher {
    final DHMakeSubtitleActivity activity;

    SecondaryInputWatcher(DHMakeSubtitleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Because of short-circuit evaluation, the selected item's barrage list is read only after
        // the text and mode checks have all passed.
        if (MiscUtils.isBlank(activity.doubleContent0Edit.getText().toString().trim()) &&
                MiscUtils.isBlank(activity.doubleContent1Edit.getText().toString().trim()) &&
                MiscUtils.isBlank(activity.doubleContent2Edit.getText().toString().trim()) &&
                MiscUtils.isBlank(activity.doubleContent3Edit.getText().toString().trim()) &&
                activity.isDoubleMode &&
                DHMakeItemManager.getInstance(AppHelper.getContext()).getSelectedItem().getBarrageItems().size() <= 0) {
            activity.setFinishEnabled(false);
        } else {
            activity.setFinishEnabled(true);
        }
    }
}
