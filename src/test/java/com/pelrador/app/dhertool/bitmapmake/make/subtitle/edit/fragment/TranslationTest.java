/*
 * Tests the translate buttons of the new caption editor against the stub server. The editor helper
 * stores the app language, resets the manager for the mode, commits one staged photo, starts the
 * editor and idles. Each test types into the double-layout fields, presses translate and waits for
 * an output field to fill. The default Locale is restored after each test, because the stored
 * language changes it as screens start.
 */
package com.pelrador.app.dhertool.bitmapmake.make.subtitle.edit.fragment;

import android.widget.EditText;
import android.widget.TextView;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.bitmapmake.MakeTestSupport;
import com.pelrador.app.dhertool.bitmapmake.make.subtitle.DHMakeNewSubtitleActivity;
import com.pelrador.app.dhertool.bitmapmake.make.subtitle.edit.languages.LanguageOptions;
import com.pelrador.app.dhertool.common.mode.DHMode;
import com.pelrador.app.dhertool.community.setting.DHLanguageHelper;
import com.pelrador.app.dhertool.manager.DHMakeItemManager;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The translate buttons fill the translation fields through the translation
 * service: a movie caption to English (the movie language button moves on to the next language),
 * both lines of the double layout, and, under a non-Chinese locale, a translation into Chinese
 * shown in traditional characters.
 */
@RunWith(RobolectricTestRunner.class)
public class TranslationTest {

    /**
     * Captured at construction, before any editor in the test applies the stored language.
     */
    private final Locale before = Locale.getDefault();

    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    @After
    public void locale() {
        Locale.setDefault(before);
    }

    /**
     * The app's own language choice sets the locale as each screen starts.
     */
    private static DHMakeNewSubtitleActivity editor(DHMode mode, int language) throws Exception {
        // The language is stored before the editor is built, since the editor reads it while
        // starting.
        DHLanguageHelper.store(RuntimeEnvironment.getApplication(), language);
        MakeTestSupport.reset(mode);
        MakeTestSupport.stagePhotos(1);
        DHMakeItemManager.getInstance(RuntimeEnvironment.getApplication()).commitPendingItems();
        DHMakeNewSubtitleActivity editor = Robolectric.buildActivity(DHMakeNewSubtitleActivity.class).setup().get();
        // The idle gives the editor's start-up work time to finish before fields are typed into.
        MakeTestSupport.idle(500);
        return editor;
    }

    /**
     * Reads a view's text as a String; inside a wait condition it is read again on each check.
     */
    private static String text(DHMakeNewSubtitleActivity editor, int id) {
        return ((TextView) editor.findViewById(id)).getText().toString();
    }

    @Test
    public void aMovieCaptionGoesToEnglish() throws Exception {
        final DHMakeNewSubtitleActivity editor = editor(DHMode.getMovieMode(), DHLanguageHelper.SIMPLIFIED_CHINESE);
        ((EditText) editor.findViewById(R.id.dh_make_subtitle_double_content0_edit)).setText("今天天气");
        editor.findViewById(R.id.dh_make_subtitle_translate_btn).performClick();
        // Only the first output field is waited on, because this movie case translates a single
        // line.
        assertTrue(MakeTestSupport.waitFor(() -> text(editor, R.id.dh_make_subtitle_double_content2_edit).length() > 0));
        assertEquals("today weather", text(editor, R.id.dh_make_subtitle_double_content2_edit));
        // The chosen target language is recorded on the selected item, and is read back through
        // getShareUrl.
        assertEquals("English", DHMakeItemManager.getInstance(editor).getSelectedItem().getShareUrl());
    }

    @Test
    public void theMovieLanguageButtonMovesToTheNextLanguage() throws Exception {
        DHMakeNewSubtitleActivity editor = editor(DHMode.getMovieMode(), DHLanguageHelper.SIMPLIFIED_CHINESE);
        editor.findViewById(R.id.dh_make_subtitle_translate_change_btn).performClick();
        // One press moves the label from the first entry to index 1 of
        // LanguageOptions.getLanguageNames(); endsWith leaves room for text placed before the
        // name.
        assertTrue(text(editor, R.id.dh_make_subtitle_translate_btn_txt).endsWith(LanguageOptions.getLanguageNames()[1]));
    }

    @Test
    public void theDoubleLayoutTranslatesBothLines() throws Exception {
        final DHMakeNewSubtitleActivity editor = editor(DHMode.getDiaryMode(), DHLanguageHelper.SIMPLIFIED_CHINESE);
        ((EditText) editor.findViewById(R.id.dh_make_subtitle_double_content0_edit)).setText("早上");
        ((EditText) editor.findViewById(R.id.dh_make_subtitle_double_content1_edit)).setText("晚上");
        editor.findViewById(R.id.dh_make_subtitle_translate_btn).performClick();
        // Both outputs must be filled, since the two lines can be answered at different times.
        assertTrue(MakeTestSupport.waitFor(() -> text(editor, R.id.dh_make_subtitle_double_content3_edit).length() > 0
                && text(editor, R.id.dh_make_subtitle_double_content2_edit).length() > 0));
        assertEquals("morning", text(editor, R.id.dh_make_subtitle_double_content2_edit));
        assertEquals("evening", text(editor, R.id.dh_make_subtitle_double_content3_edit));
    }

    @Test
    public void chineseForANonChineseLocaleComesInTraditionalCharacters() throws Exception {
        // With the English setting the locale is not Chinese, which is the case under test.
        final DHMakeNewSubtitleActivity editor = editor(DHMode.getMovieMode(), DHLanguageHelper.ENGLISH);
        ((EditText) editor.findViewById(R.id.dh_make_subtitle_double_content0_edit)).setText("weather");
        editor.findViewById(R.id.dh_make_subtitle_translate_btn).performClick();
        // Google cannot be reached here: the client retries, then the code falls back to Baidu
        BooleanSupplier answered = () -> text(editor, R.id.dh_make_subtitle_double_content2_edit).length() > 0;
        // If the first wait runs out, the same condition is waited on once more, giving the retry
        // and the fallback the time of two waits; the || skips the second wait when the first
        // succeeds.
        assertTrue(MakeTestSupport.waitFor(answered) || MakeTestSupport.waitFor(answered));
        // The traditional-character form is expected because the locale is not Chinese.
        assertEquals("天氣", text(editor, R.id.dh_make_subtitle_double_content2_edit));
    }
}
