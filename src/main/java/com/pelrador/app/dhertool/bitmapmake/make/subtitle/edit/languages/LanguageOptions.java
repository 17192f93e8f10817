/*
 * Builds three parallel arrays for the dual-mode translation screen: target language names and the
 * string ids of hints for two inputs. Each method picks its branch the same way. When
 * Translator.isNonChineseLocale() is true, the array has five entries in a fixed order; otherwise
 * it has four entries, ordered by whether the current mode is the magazine mode. Within a branch
 * the three arrays list languages in the same order, so one index gives a name and both hints.
 * Each call reads the locale and mode afresh and returns a new array.
 */
package com.pelrador.app.dhertool.bitmapmake.make.subtitle.edit.languages;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.common.mode.DHMode;
import com.pelrador.app.dhertool.manager.DHMakeItemManager;
import com.pelrador.app.dhertool.translate.Translator;
import com.pelrador.app.dhertool.util.AppHelper;

import java.util.Locale;

public class LanguageOptions {

    /**
     * Names of the target languages: the locales' own display names for a non-Chinese locale,
     * otherwise the app's strings, ordered by the current mode.
     */
    public static String[] getLanguageNames() {
        String[] languagesNames;
        if (Translator.isNonChineseLocale()) {
            String ja = "";
            String ko = "";
            String zh = "";
            String fr = "";
            String en = "";
            // Scans every available locale and keeps the display name of the last one matching
            // each code, as getDisplayLanguage renders it for the default display locale. A code
            // with no available locale leaves that name empty.
            Locale[] locales = Locale.getAvailableLocales();
            for (Locale locale : locales) {
                if (locale.getLanguage().equals("ja")) {
                    ja = locale.getDisplayLanguage();
                } else if (locale.getLanguage().equals("ko")) {
                    ko = locale.getDisplayLanguage();
                } else if (locale.getLanguage().equals("zh")) {
                    zh = locale.getDisplayLanguage();
                } else if (locale.getLanguage().equals("fr")) {
                    fr = locale.getDisplayLanguage();
                } else if (locale.getLanguage().equals("en")) {
                    en = locale.getDisplayLanguage();
                }
            }
            // The order is Chinese, Korean, Japanese, English, French, matching the hint ids at
            // each index in the other two methods.
            languagesNames = new String[]{
                    zh,
                    ko,
                    ja,
                    en,
                    fr,
            };
        } else {
            // Four slots, filled in one of two orders below, so valid indexes here are 0..3,
            // against 0..4 in the other branch.
            languagesNames = new String[4];
            if (DHMakeItemManager.getInstance(AppHelper.getContext()).getMode().getModeType()
                    == DHMode.DHModeType.DHModeTypeMagazine) {
                // Magazine mode uses Japanese, Korean, English, French; for example, index 2 is
                // English here and in both hint arrays.
                languagesNames[0] = AppHelper.getString(R.string.DH_language_jp_string);
                languagesNames[1] = AppHelper.getString(R.string.DH_language_kor_string);
                languagesNames[2] = AppHelper.getString(R.string.DH_language_en_string);
                languagesNames[3] = AppHelper.getString(R.string.DH_language_fra_string);
            } else {
                // Other modes use English, French, Japanese, Korean.
                languagesNames[0] = AppHelper.getString(R.string.DH_language_en_string);
                languagesNames[1] = AppHelper.getString(R.string.DH_language_fra_string);
                languagesNames[2] = AppHelper.getString(R.string.DH_language_jp_string);
                languagesNames[3] = AppHelper.getString(R.string.DH_language_kor_string);
            }
        }

        return languagesNames;
    }

    /**
     * Hint ids for the first input, index-aligned with getLanguageNames under the same locale and
     * mode. In the non-Chinese branch the first entry is the Chinese hint, matching the Chinese
     * name.
     */
    public static int[] getContent0InputIds() {
        int[] content0InputIds;
        if (Translator.isNonChineseLocale()) {
            content0InputIds = new int[]{
                    R.string.dh_make_subtitle_edit_content0_input_zht,
                    R.string.dh_make_subtitle_edit_content0_input_ko,
                    R.string.dh_make_subtitle_edit_content0_input_ja,
                    R.string.dh_make_subtitle_edit_content0_input_en,
                    R.string.dh_make_subtitle_edit_content0_input_fa,
            };
        } else {
            content0InputIds = new int[4];
            if (DHMakeItemManager.getInstance(AppHelper.getContext()).getMode().getModeType()
                    == DHMode.DHModeType.DHModeTypeMagazine) {
                content0InputIds[0] = R.string.dh_make_subtitle_edit_content0_input_ja;
                content0InputIds[1] = R.string.dh_make_subtitle_edit_content0_input_ko;
                content0InputIds[2] = R.string.dh_make_subtitle_edit_content0_input_en;
                content0InputIds[3] = R.string.dh_make_subtitle_edit_content0_input_fa;
            } else {
                content0InputIds[0] = R.string.dh_make_subtitle_edit_content0_input_en;
                content0InputIds[1] = R.string.dh_make_subtitle_edit_content0_input_fa;
                content0InputIds[2] = R.string.dh_make_subtitle_edit_content0_input_ja;
                content0InputIds[3] = R.string.dh_make_subtitle_edit_content0_input_ko;
            }
        }
        return content0InputIds;
    }

    /**
     * Same layout as getContent0InputIds, but with the content1 hint strings for the second input.
     */
    public static int[] getContent1InputIds() {
        int[] content1InputIds;
        if (Translator.isNonChineseLocale()) {
            content1InputIds = new int[]{
                    R.string.dh_make_subtitle_edit_content1_input_zht,
                    R.string.dh_make_subtitle_edit_content1_input_ko,
                    R.string.dh_make_subtitle_edit_content1_input_ja,
                    R.string.dh_make_subtitle_edit_content1_input_en,
                    R.string.dh_make_subtitle_edit_content1_input_fa,
            };
        } else {
            content1InputIds = new int[4];
            if (DHMakeItemManager.getInstance(AppHelper.getContext()).getMode().getModeType()
                    == DHMode.DHModeType.DHModeTypeMagazine) {
                content1InputIds[0] = R.string.dh_make_subtitle_edit_content1_input_ja;
                content1InputIds[1] = R.string.dh_make_subtitle_edit_content1_input_ko;
                content1InputIds[2] = R.string.dh_make_subtitle_edit_content1_input_en;
                content1InputIds[3] = R.string.dh_make_subtitle_edit_content1_input_fa;
            } else {
                content1InputIds[0] = R.string.dh_make_subtitle_edit_content1_input_en;
                content1InputIds[1] = R.string.dh_make_subtitle_edit_content1_input_fa;
                content1InputIds[2] = R.string.dh_make_subtitle_edit_content1_input_ja;
                content1InputIds[3] = R.string.dh_make_subtitle_edit_content1_input_ko;
            }
        }
        return content1InputIds;
    }

}
