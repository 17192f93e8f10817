/*
 * Checks Translator.translate against the local StubServer: the default locale decides which
 * translation service is asked, and the callback reports the translated text together with the
 * source and target languages. The callback writes into a four-slot array that the tests poll. The
 * default locale is process-wide, so it is restored after every test.
 */
package com.pelrador.app.dhertool.translate;

import com.pelrador.app.dhertool.misc.MiscTestSupport;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TranslatorTest {

    private final Locale before = Locale.getDefault();
    /**
     * Slots 0 to 2 hold text, source and target from onSuccess, and slot 3 holds the error; a null
     * error is stored as "error", so the polls still see the slot filled.
     */
    private final Object[] outcome = new Object[4];

    private final TranslateCallback callback = new TranslateCallback() {
        @Override
        public void onError(Object error) {
            outcome[3] = error == null ? "error" : error;
        }

        @Override
        public void onSuccess(String translatedText, String sourceLanguage, String targetLanguage) {
            outcome[0] = translatedText;
            outcome[1] = sourceLanguage;
            outcome[2] = targetLanguage;
        }
    };

    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    @After
    public void locale() {
        Locale.setDefault(before);
    }

    @Test
    public void aChineseLocaleTranslatesThroughBaidu() {
        Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
        Translator.translate("你好", null, "en", callback);
        // The wait ends on either outcome, so an error stops it early and the assertion on
        // outcome[0] then fails.
        assertTrue(MiscTestSupport.waitFor(() -> outcome[0] != null || outcome[3] != null));
        assertNotEquals("你好", outcome[0]);
        // The source comes back as "zh" even though null was passed in.
        assertEquals("zh", outcome[1]);
        assertEquals("en", outcome[2]);
    }

    @Test
    public void otherLocalesAskGoogleAndStillGetAnAnswerForABaiduLanguage() {
        Locale.setDefault(Locale.US);
        Translator.translate("你好", null, "en", callback);
        assertTrue(MiscTestSupport.waitFor(() -> outcome[0] != null || outcome[3] != null));
        // With this locale no source language is asserted, only that the text changed and the
        // target came back as asked.
        assertNotEquals("你好", outcome[0]);
        assertEquals("en", outcome[2]);
    }

    @Test
    public void missingTextIsReportedWithoutARequest() {
        Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
        Translator.translate(null, null, "en", callback);
        // Checked with no wait, because a null text is rejected at once, before any request is
        // made.
        assertEquals("translate param can not be null", outcome[3]);
    }
}
