/*
 * Exercises the common settings and language settings screens: the cache size label and its
 * confirm-then-clear flow, the save-camera-pictures switch kept as a preference, and a switch from
 * Chinese to English. The language tests run under the zh-rCN qualifier, so the device locale
 * starts as Chinese. They check the stored preference, the locale DHLanguageHelper reports for the
 * activity and for the application, and the broadcast that asks the home screen to restart.
 */
package com.pelrador.app.dhertool.community.setting;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.community.CommunityTestSupport;
import com.pelrador.app.dhertool.community.view.DHSwithView;
import com.pelrador.app.dhertool.util.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

import static com.pelrador.app.dhertool.community.CommunityTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Cache size and clearing, "save camera pictures", and the language choice. */
@RunWith(RobolectricTestRunner.class)
public class CommonAndLanguageSettingsTest {

    /**
     * Application context used for strings, preferences and the record of sent broadcasts.
     */
    private Application app;

    @Before
    public void setUp() {
        CommunityTestSupport.setUp();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void cacheIsShownAndClearedAndTheCameraSwitchIsStored() {
        DHSettingCommonActivity common = Robolectric.buildActivity(DHSettingCommonActivity.class).setup().get();
        TextView size = (TextView) common.findViewById(R.id.dh_community_commom_cache_size);
        // The label must be digits, one separator, two decimals and an M, such as "1.25M" or
        // "0,00M"; the comma allows locales that write decimals with it.
        assertTrue(size.getText().toString().matches("\\d+[.,]\\d\\dM"));

        common.findViewById(R.id.dh_community_commom_clear_cache).performClick();
        // The clear button only opens a confirmation dialog; pressing its positive button starts
        // the clearing.
        AlertDialog sure = ShadowAlertDialog.getLatestAlertDialog();
        sure.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        String cleared = app.getString(R.string.DH_community_homepage_commom_clear_cache_sucess);
        // The success toast is awaited for up to 10 seconds, since the clearing does not report
        // back at once.
        assertTrue(waitFor(() -> cleared.equals(ShadowToast.getTextOfLatestToast()), 10000));

        ((DHSwithView) common.findViewById(R.id.dh_community_commom_save_pic)).setChecked(false);
        // The read defaults to true, so the check fails unless the switch actually wrote false.
        assertFalse(PreferenceUtils.getBoolean(app, "isSaveCameraPic", true));
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void englishIsStoredAppliedAndTheHomeAskedToRestart() {
        DHSettingLanguageActivity language = Robolectric.buildActivity(DHSettingLanguageActivity.class).setup().get();
        language.findViewById(R.id.setting_language_en).performClick();

        // The -1 default makes the check fail if nothing was stored under "language".
        assertEquals(DHLanguageHelper.ENGLISH, PreferenceUtils.getInt(app, "language", -1));
        assertEquals("en", DHLanguageHelper.current(language).getLanguage());
        assertEquals("en", DHLanguageHelper.current(app).getLanguage());
        boolean asked = false;
        // Every recorded broadcast is scanned; one with the switchLanguage action is enough,
        // whatever its position.
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            asked |= "com.pelrador.app.dhertool.community.switchLanguage".equals(intent.getAction());
        }
        assertTrue(asked);
        assertTrue(language.findViewById(R.id.en_complete).isShown());
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void theStoredLanguageIsAppliedAgainAtTheNextStart() {
        // A new start: the device is Chinese, the stored choice English.
        PreferenceUtils.putInt(app, "language", DHLanguageHelper.ENGLISH);
        // Storing the preference alone leaves the application Chinese; apply must run to bring the
        // choice into effect.
        assertEquals("zh", DHLanguageHelper.current(app).getLanguage());
        DHLanguageHelper.apply(app);
        assertEquals("en", DHLanguageHelper.current(app).getLanguage());
        // apply also changes the JVM default locale, not only the application's configuration.
        assertEquals(Locale.ENGLISH.getLanguage(), Locale.getDefault().getLanguage());
    }
}
