/*
 * Updates the finish button after each edit to the single-mode fields. It is disabled only outside
 * double mode with the title and both content fields blank after trimming; in double mode this
 * watcher always enables it.
 */
package com.pelrador.app.dhertool.bitmapmake.make.subtitle;

import android.text.Editable;
import android.text.TextWatcher;

import com.pelrador.app.dhertool.util.MiscUtils;

/**
 * 字幕输入框文字监听器
 */
class SubtitleBasicInputWatcher implements TextWatcher {
    final DHMakeSubtitleActivity activity;

    SubtitleBasicInputWatcher(DHMakeSubtitleActivity activity) {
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
        // Whitespace-only text counts as blank because each field is trimmed before the check.
        if (MiscUtils.isBlank(activity.titleEdit.getText().toString().trim()) &&
                MiscUtils.isBlank(activity.content0Edit.getText().toString().trim()) &&
                MiscUtils.isBlank(activity.content1Edit.getText().toString().trim()) &&
                !activity.isDoubleMode) {
            activity.setFinishEnabled(false);
        } else {
            activity.setFinishEnabled(true);
        }
    }
}
