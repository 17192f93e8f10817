/*
 * Plugs into the translation service's callback for the caption activity. Only the translated text
 * is used, and it replaces whatever titleEdit2 holds; the source and target languages are dropped.
 * The error object is not read, so every failure looks the same to the user.
 */
package com.pelrador.app.dhertool.bitmapmake;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.util.AppHelper;

/**
 * Writes a translation into the first caption's translation field; a failed one is told in a toast.
 */
class TranslateTitleCallback implements com.pelrador.app.dhertool.translate.TranslateCallback {
    final DHMakeDiaryAndMagazineSubTitleActivity activity;

    TranslateTitleCallback(DHMakeDiaryAndMagazineSubTitleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String translatedText, String sourceLanguage, String targetLanguage) {
        activity.titleEdit2.setText(translatedText);
    }

    @Override
    public void onError(Object error) {
        AppHelper.showToast(R.string.dh_translate_fail);
    }
}
