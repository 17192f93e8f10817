/*
 * Updates the finish button after each edit to the single-mode fields, treating saved barrage tags
 * as content. It is disabled only outside double mode, when the title and both content fields are
 * blank after trimming and the selected item holds no barrage items.
 */
package com.pelrador.app.dhertool.bitmapmake.make.subtitle;

import android.text.Editable;
import android.text.TextWatcher;

import com.pelrador.app.dhertool.manager.DHMakeItemManager;
import com.pelrador.app.dhertool.util.AppHelper;
import com.pelrador.app.dhertool.util.MiscUtils;

class SubtitleInputWatcher implements TextWatcher {
    final DHMakeSubtitleActivity activity;

    SubtitleInputWatcher(DHMakeSubtitleActivity activity) {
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
        // The manager lookup comes last, so it runs only when every text and mode test has already
        // passed.
        if (MiscUtils.isBlank(activity.titleEdit.getText().toString().trim()) &&
                MiscUtils.isBlank(activity.content0Edit.getText().toString().trim()) &&
                MiscUtils.isBlank(activity.content1Edit.getText().toString().trim()) &&
                !activity.isDoubleMode &&
                DHMakeItemManager.getInstance(AppHelper.getContext()).getSelectedItem().getBarrageItems().size() <= 0) {
            activity.setFinishEnabled(false);
        } else {
            activity.setFinishEnabled(true);
        }
    }
}
