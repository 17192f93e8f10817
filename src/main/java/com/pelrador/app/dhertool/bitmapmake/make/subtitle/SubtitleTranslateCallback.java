/*
 * Writes a finished translation into doubleContent2Edit and restores the translate button whether
 * the request succeeds or fails. activity.translateLang is turned into a language code by
 * comparing it with each available locale's display name, which is given in the device's current
 * language.
 */
package com.pelrador.app.dhertool.bitmapmake.make.subtitle;

import com.pelrador.app.dhertool.translate.TranslateCallback;
import com.pelrador.app.dhertool.translate.Translator;

import java.util.Locale;

import com.pelrador.app.dhertool.bitmapmake.helper.ChineseConverter;

class SubtitleTranslateCallback implements TranslateCallback {
    final DHMakeSubtitleActivity activity;

    SubtitleTranslateCallback(DHMakeSubtitleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String translation, String source, String target) {
        Locale[] locales = Locale.getAvailableLocales();
        String lang = "";
        // The last matching locale wins; if none matches, lang stays empty and the translation is
        // set as received.
        for (Locale locale : locales) {
            if (locale.getDisplayLanguage().equals(activity.translateLang)) {
                lang = locale.getLanguage();
            }
        }
        // Chinese results go to traditional characters only when Translator reports a non-Chinese locale.
        // A conversion exception leaves the field unchanged.
        if (Translator.isNonChineseLocale() && lang.equals("zh")) {
            try {
                activity.doubleContent2Edit.setText(ChineseConverter.getInstance().toTraditional(translation));
            } catch (Exception e) {
            }
        } else {
            activity.doubleContent2Edit.setText(translation);
        }
        activity.resetTranslateButton();
    }

    @Override
    public void onError(Object error) {
        // A failed request leaves the field as it was.
        activity.resetTranslateButton();
    }
}
