/*
 * Writes a finished translation into doubleContent3Edit and restores the translate button after
 * both success and error. The target language is found by matching activity.translateLang against
 * each available locale's display language, which is given in the device's current language.
 */
package com.pelrador.app.dhertool.bitmapmake.make.subtitle;

import com.pelrador.app.dhertool.translate.TranslateCallback;
import com.pelrador.app.dhertool.translate.Translator;

import java.util.Locale;

import com.pelrador.app.dhertool.bitmapmake.helper.ChineseConverter;

class SecondSubtitleTranslateCallback implements TranslateCallback {
    final DHMakeSubtitleActivity activity;

    SecondSubtitleTranslateCallback(DHMakeSubtitleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String translation, String source, String target) {
        Locale[] locales = Locale.getAvailableLocales();
        String lang = "";
        // Every locale is scanned and the last match wins; with no match, lang stays empty and the
        // text is set unconverted.
        for (Locale locale : locales) {
            if (locale.getDisplayLanguage().equals(activity.translateLang)) {
                lang = locale.getLanguage();
            }
        }
        // Converts to traditional characters only for a Chinese target under a non-Chinese locale. On an
        // exception the field keeps its old text.
        if (Translator.isNonChineseLocale() && lang.equals("zh")) {
            try {
                activity.doubleContent3Edit.setText(ChineseConverter.getInstance().toTraditional(translation));
            } catch (Exception e) {
            }
        } else {
            activity.doubleContent3Edit.setText(translation);
        }
        activity.resetTranslateButton();
    }

    @Override
    public void onError(Object error) {
        // On error the field keeps its current text.
        activity.resetTranslateButton();
    }
}
