/*
 * Receives the result of the movie-mode translation, writes it into secondContentEdit and resets
 * the translate button. translateEnabled is set back to true on success and on error before
 * resetTranslateButton is called. An error also shows a toast.
 */
package com.pelrador.app.dhertool.bitmapmake.make.subtitle.edit.fragment;

import android.widget.Toast;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.translate.TranslateCallback;
import com.pelrador.app.dhertool.translate.Translator;

import java.util.Locale;

import com.pelrador.app.dhertool.bitmapmake.helper.ChineseConverter;

class MovieModeTranslateCallback implements TranslateCallback {

    final DHMakeSubtitleEditMovieModeFragment fragment;

    MovieModeTranslateCallback(DHMakeSubtitleEditMovieModeFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onSuccess(String result, String from, String to) {
        // Must precede resetTranslateButton, which leaves the busy label and progress in place
        // while translateEnabled is false.
        fragment.translateEnabled = true;
        Locale locales[] = Locale.getAvailableLocales();
        String languageCode = "";
        // Scans every available locale for one whose display name in the default locale equals
        // translateLanguage; the last match supplies the code, and an empty code skips the Chinese
        // conversion.
        for (Locale locale : locales) {
            if (locale.getDisplayLanguage().equals(fragment.translateLanguage)) {
                languageCode = locale.getLanguage();
            }
        }
        // A "zh" target under Translator.isNonChineseLocale() is converted to traditional Chinese. If
        // that throws, the field is left unchanged but the button is still reset.
        if (Translator.isNonChineseLocale() && languageCode.equals("zh")) {
            try {
                fragment.secondContentEdit.setText(ChineseConverter.getInstance().toTraditional(result));
            } catch (Exception e) {
            }
        } else {
            fragment.secondContentEdit.setText(result);
        }
        fragment.resetTranslateButton();
    }

    @Override
    public void onError(Object description) {
        // Re-enabled first so that resetTranslateButton below actually restores the label and
        // hides the progress.
        fragment.translateEnabled = true;
        fragment.resetTranslateButton();
        Toast.makeText(fragment.getActivity(), R.string.dh_translate_fail, Toast.LENGTH_SHORT).show();
    }

}
