/*
 * Enables or disables the finish button after each text change in the double-mode fields. The
 * button is disabled only in double mode with all four double content fields blank after trimming;
 * outside double mode it is always enabled.
 */
package com.pelrador.app.dhertool.bitmapmake.make.subtitle;

import android.text.Editable;
import android.text.TextWatcher;

import com.pelrador.app.dhertool.util.MiscUtils;

/**
 * 第二字幕输入框文字监听器
 */
class SecondaryBasicInputWatcher implements TextWatcher {
    final DHMakeSubtitleActivity activity;

    SecondaryBasicInputWatcher(DHMakeSubtitleActivity activity) {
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
        // Trimming first makes whitespace-only input count as blank, and isDoubleMode is tested
        // last, after all four fields are read.
        if (MiscUtils.isBlank(activity.doubleContent0Edit.getText().toString().trim()) &&
                MiscUtils.isBlank(activity.doubleContent1Edit.getText().toString().trim()) &&
                MiscUtils.isBlank(activity.doubleContent2Edit.getText().toString().trim()) &&
                MiscUtils.isBlank(activity.doubleContent3Edit.getText().toString().trim()) &&
                activity.isDoubleMode) {
            activity.setFinishEnabled(false);
        } else {
            activity.setFinishEnabled(true);
        }
    }
}
