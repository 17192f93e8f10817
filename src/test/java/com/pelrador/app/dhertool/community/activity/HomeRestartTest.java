/*
 * Checks two behaviours of the community home activity. With the device locale forced to Chinese
 * and English stored under the language preference, the home must come up in English. A
 * switchLanguage broadcast must then finish it and start DHWelecomeActivity. When built with
 * needLogin set to true, it must start DHLoginActivity with ActivityCode 1.
 */
package com.pelrador.app.dhertool.community.activity;

import android.app.Application;
import android.content.Intent;

import com.pelrador.app.dhertool.community.CommunityTestSupport;
import com.pelrador.app.dhertool.community.setting.DHLanguageHelper;
import com.pelrador.app.dhertool.guide.DHWelecomeActivity;
import com.pelrador.app.dhertool.util.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static com.pelrador.app.dhertool.community.CommunityTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home restarts the app when the language changes, comes up in
 * the stored language, and asks for a login when opened after a logout.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeRestartTest {

    private Application app;

    @Before
    public void setUp() {
        CommunityTestSupport.setUp();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void homeComesUpInTheStoredLanguageAndRestartsOnASwitch() {
        // Stored before the activity is built because the stored language must win over the zh-rCN
        // qualifier as the home starts.
        PreferenceUtils.putInt(app, "language", DHLanguageHelper.ENGLISH);
        DHCommunityNewsIndexActivity home = Robolectric.buildActivity(DHCommunityNewsIndexActivity.class).setup().get();
        assertEquals("en", DHLanguageHelper.current(home).getLanguage());

        // Sent through the application so it reaches the receiver the home registered.
        app.sendBroadcast(new Intent("com.pelrador.app.dhertool.community.switchLanguage"));
        assertTrue(waitFor(home::isFinishing, 5000));
        Intent restart = shadowOf(home).getNextStartedActivity();
        assertNotNull(restart);
        assertEquals(DHWelecomeActivity.class.getName(), restart.getComponent().getClassName());
    }

    @Test
    public void aHomeOpenedAfterALogoutAsksForALogin() {
        Intent intent = new Intent(app, DHCommunityNewsIndexActivity.class).putExtra("needLogin", true);
        DHCommunityNewsIndexActivity home = Robolectric.buildActivity(DHCommunityNewsIndexActivity.class, intent).setup().get();
        Intent login = null;
        // Reads every started intent and keeps the last login intent, since the home may start
        // other screens as well.
        for (Intent next; (next = shadowOf(home).getNextStartedActivity()) != null; ) {
            if (DHLoginActivity.class.getName().equals(next.getComponent().getClassName())) {
                login = next;
            }
        }
        assertNotNull(login);
        // The -1 default makes a missing extra fail the check.
        assertEquals(1, login.getIntExtra("ActivityCode", -1));
    }
}
