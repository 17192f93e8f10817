package com.pelrador.app.dhertool.community.activity;

import android.app.Application;
import android.content.Intent;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.account.UserAccount;
import com.pelrador.app.dhertool.community.CommunityTestSupport;
import com.pelrador.app.dhertool.util.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 5, job 5: logging out from the settings clears the session and asks for a login. */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        CommunityTestSupport.setUp();
        app = RuntimeEnvironment.getApplication();
        CommunityTestSupport.signIn(CommunityTestSupport.registerOnServer("13500000001", "secret1", "carol"));
    }

    @Test
    public void logoutClearsTheSessionAndOpensTheHomeAskingForALogin() {
        DHCommunitySettingActivity settings = Robolectric.buildActivity(DHCommunitySettingActivity.class).setup().get();
        settings.findViewById(R.id.community_cancel_login).performClick();

        assertFalse(UserAccount.getInstance(app).isLoggedIn());
        assertEquals(-1, PreferenceUtils.getInt(app, "userUin", -1));
        assertEquals("", PreferenceUtils.getString(app, "userSid", ""));
        Intent home = shadowOf(settings).getNextStartedActivity();
        assertEquals(DHCommunityNewsIndexActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(home.getBooleanExtra("needLogin", false));
        assertTrue(settings.isFinishing());
    }
}
