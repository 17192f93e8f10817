/*
 * Checks the settings page, DHCommunitySettingActivity, for a user registered and signed in by
 * setUp. Each row starts its screen, the profile line follows the account's sex across a restart,
 * the version row reports no update, and the upload row sends today's log to the store. Each test
 * builds its own page with Robolectric and reads the results from started intents, toasts and the
 * StubServer store.
 */
package com.pelrador.app.dhertool.community.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.account.UserAccount;
import com.pelrador.app.dhertool.community.CommunityTestSupport;
import com.pelrador.app.dhertool.community.setting.DHSettingCommonActivity;
import com.pelrador.app.dhertool.community.setting.DHSettingNewsActivity;
import com.pelrador.app.dhertool.community.setting.DHSettingPrivacyActivity;
import com.pelrador.app.dhertool.util.MiscUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static com.pelrador.app.dhertool.community.CommunityTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings page opens its screens, checks the version and uploads the logs. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        CommunityTestSupport.setUp();
        app = RuntimeEnvironment.getApplication();
        CommunityTestSupport.signIn(CommunityTestSupport.registerOnServer("13400000001", "secret1", "dave"));
    }

    /**
     * Clicks the row and returns the class of the activity it started. getNextStartedActivity
     * takes that intent off the shadow's queue, so successive calls each see only the latest row's
     * start.
     */
    private static String opens(Activity activity, int row) {
        activity.findViewById(row).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next.getComponent().getClassName();
    }

    @Test
    public void rowsOpenTheirScreens() {
        DHCommunitySettingActivity settings = Robolectric.buildActivity(DHCommunitySettingActivity.class).setup().get();
        // The nickname row shows the nickname given at registration.
        assertEquals("dave", ((TextView) settings.findViewById(R.id.setting_person_nick_tv)).getText().toString());
        assertEquals(DHEdiPersonalInforActivity.class.getName(), opens(settings, R.id.person_iv_avatar_root));
        assertEquals(DHMyPraiseDanmoActivity.class.getName(), opens(settings, R.id.setting_enter_praise));
        assertEquals(DHSettingNewsActivity.class.getName(), opens(settings, R.id.community_set_news));
        assertEquals(DHSettingPrivacyActivity.class.getName(), opens(settings, R.id.community_set_privacy));
        assertEquals(DHSettingCommonActivity.class.getName(), opens(settings, R.id.community_set_common));
        assertEquals(DHAboutDanmoActivity.class.getName(), opens(settings, R.id.community_set_about_danmo));
    }

    /** The profile line, hidden while the profile has no sex or area, shows one added meanwhile. */
    @Test
    public void theProfileLineShowsASexAddedMeanwhile() {
        UserAccount account = UserAccount.getInstance(app);
        // Blanking both sex and area first puts the page in its hidden-line state.
        account.setSex("");
        account.setArea("");
        ActivityController<DHCommunitySettingActivity> controller =
                Robolectric.buildActivity(DHCommunitySettingActivity.class).setup();
        TextView line = controller.get().findViewById(R.id.setting_person_message_tv);
        assertEquals(View.GONE, line.getVisibility());
        account.setSex("female");
        // The activity is stopped and restarted, not rebuilt, so the line must be refreshed from
        // the account somewhere along the restart and resume path.
        controller.pause().stop().restart().start().resume();
        assertEquals(View.VISIBLE, line.getVisibility());
        // With only the sex set, the line holds just the female label.
        assertEquals(app.getString(R.string.dh_setting_person_sex_female), line.getText().toString());
    }

    @Test
    public void versionRowReportsNoUpdate() {
        DHCommunitySettingActivity settings = Robolectric.buildActivity(DHCommunitySettingActivity.class).setup().get();
        TextView hint = (TextView) settings.findViewById(R.id.community_set_version_hint);
        String newest = app.getString(R.string.dh_community_setting_app_versions_update_newest);
        // The hint switches to the newest text only after the version check answers, hence the
        // wait of up to five seconds.
        assertTrue(waitFor(() -> newest.equals(hint.getText().toString()), 5000));
        // When the version is already the newest, clicking the row shows the no-update toast.
        settings.findViewById(R.id.community_set_version).performClick();
        String noUpdate = app.getString(R.string.dh_community_setting_app_versions_update_news_hint);
        assertTrue(waitFor(() -> noUpdate.equals(ShadowToast.getTextOfLatestToast()), 5000));
    }

    @Test
    public void uploadLogsReachesTheStore() throws Exception {
        // Today's log, as the app's logger leaves it.
        java.io.File log = new java.io.File(MiscUtils.getLogFilePath());
        log.getParentFile().mkdirs();
        // Opened in append mode, so lines already in today's log stay and this one is added at the
        // end.
        try (java.io.FileWriter out = new java.io.FileWriter(log, true)) {
            out.write("settings test log line\n");
        }
        DHCommunitySettingActivity settings = Robolectric.buildActivity(DHCommunitySettingActivity.class).setup().get();
        // The key holds the second of the upload: it is the one before the click or the one after.
        String keyBefore = MiscUtils.buildLogFileName(0);
        settings.findViewById(R.id.community_set_upload_log).performClick();
        String done = app.getString(R.string.dh_upload_log_complate);
        // The assertion message is the latest toast text, so a timeout shows what the page did
        // say.
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()),
                waitFor(() -> done.equals(ShadowToast.getTextOfLatestToast()), 15000));
        // The key built before the click is tried first. If the upload fell in the next second,
        // the key built now is tried instead.
        byte[] stored = StubServer.storedImage(keyBefore);
        if (stored == null) {
            stored = StubServer.storedImage(MiscUtils.buildLogFileName(0));
        }
        // The stored bytes are decoded as UTF-8 and must contain the line written above.
        assertTrue(stored != null && new String(stored, "UTF-8").contains("settings test log line"));
    }
}
