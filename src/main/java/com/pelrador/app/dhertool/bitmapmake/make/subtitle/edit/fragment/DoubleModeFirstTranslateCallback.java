/*
 * Receives the first translation for DHMakeSubtitleEditDoubleModeFragment, writes it into
 * content2Edit and restores the translate button. isIdleFirst is set back to true on success and
 * on error, before restoreTranslateButton runs. An error also shows a toast.
 */
package com.pelrador.app.dhertool.bitmapmake.make.subtitle.edit.fragment;

import android.widget.Toast;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.translate.TranslateCallback;
import com.pelrador.app.dhertool.translate.Translator;

import java.util.Locale;

import com.pelrador.app.dhertool.bitmapmake.helper.ChineseConverter;

class DoubleModeFirstTranslateCallback implements TranslateCallback {

    final DHMakeSubtitleEditDoubleModeFragment fragment;

    DoubleModeFirstTranslateCallback(DHMakeSubtitleEditDoubleModeFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onSuccess(String result, String from, String to) {
        fragment.isIdleFirst = true;
        // Finds the language code whose display name in the default locale equals currentLanguage;
        // the last matching locale wins, and no match leaves the code empty, which skips
        // conversion.
        Locale locals[] = Locale.getAvailableLocales();
        String languageCode = "";
        for (Locale locale : locals) {
            if (locale.getDisplayLanguage().equals(fragment.currentLanguage)) {
                languageCode = locale.getLanguage();
            }
        }
        // A "zh" target under Translator.isNonChineseLocale() is converted to traditional Chinese. If
        // that throws, the field is left unchanged but the button is still restored.
        if (Translator.isNonChineseLocale() && languageCode.equals("zh")) {
            try {
                fragment.content2Edit.setText(ChineseConverter.getInstance().toTraditional(result));
            } catch (Exception e) {
            }
        } else {
            fragment.content2Edit.setText(result);
        }
        fragment.restoreTranslateButton();
    }

    @Override
    public void onError(Object description) {
        fragment.isIdleFirst = true;
        fragment.restoreTranslateButton();
        Toast.makeText(fragment.getActivity(), R.string.dh_translate_fail, Toast.LENGTH_SHORT).show();
    }

}
