/*
 * Drives a logout end to end: setUp registers a user on the test server, gives them one article
 * and signs them in, and the test then walks the screens through one CommunityTestSupport.Task.
 * The steps depend on each other in order. The home must show articles before settings opens. The
 * logout click's started intent becomes the next home. That home's own next intent is the login
 * screen, whose cancel leads back to a home.
 */
package com.pelrador.app.dhertool.community.activity;

import android.app.Application;
import android.content.Intent;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.account.UserAccount;
import com.pelrador.app.dhertool.community.CommunityTestSupport;
import com.pelrador.app.dhertool.community.fragment.DHIndexBaseFragmentFactory;
import com.pelrador.app.dhertool.util.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.pelrador.app.dhertool.community.CommunityTestSupport.nextStarted;
import static com.pelrador.app.dhertool.community.CommunityTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Logging out from the settings clears the session and asks for a login; the home
 * then shows its tabs with their data, and again after the login is cancelled.
 */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        CommunityTestSupport.setUp();
        // Cleared so the fragment factory holds no tab fragments from an earlier test when the
        // home builds its tabs.
        DHIndexBaseFragmentFactory.clearAllFragment();
        app = RuntimeEnvironment.getApplication();
        CommunityTestSupport.ServerUser carol = CommunityTestSupport.registerOnServer("13500000001", "secret1", "carol");
        // This article is what showsArticles waits for after each home start; without it the feed
        // would have nothing to show.
        CommunityTestSupport.postArticle(carol, "Pier", "Boats #sea");
        CommunityTestSupport.signIn(carol);
    }

    @Test
    public void logoutClearsTheSessionAndTheHomeAsksForALoginWithItsTabsShown() throws Exception {
        CommunityTestSupport.Task task = new CommunityTestSupport.Task();
        DHCommunityNewsIndexActivity first = task.start(new Intent(app, DHCommunityNewsIndexActivity.class));
        assertTrue(waitFor(() -> CommunityTestSupport.showsArticles(first), 10000));
        DHCommunitySettingActivity settings = task.start(new Intent(app, DHCommunitySettingActivity.class));
        settings.findViewById(R.id.community_cancel_login).performClick();

        // After the click the account reports logged out, and both stored session keys read back
        // only the fallback values passed here, -1 and the empty string.
        assertFalse(UserAccount.getInstance(app).isLoggedIn());
        assertEquals(-1, PreferenceUtils.getInt(app, "userUin", -1));
        assertEquals("", PreferenceUtils.getString(app, "userSid", ""));
        assertTrue(settings.isFinishing());
        Intent intent = nextStarted(settings, 1000);
        // The home started from this needLogin intent goes on to start the login screen checked
        // below.
        assertTrue(intent.getBooleanExtra("needLogin", false));
        DHCommunityNewsIndexActivity home = task.start(intent);
        assertTrue(waitFor(() -> CommunityTestSupport.showsArticles(home), 10000));

        DHLoginActivity login = task.start(nextStarted(home, 1000));
        // The login screen arrives with ActivityCode 1, and cancelling it starts another home
        // rather than only finishing.
        assertEquals(1, login.getIntent().getIntExtra("ActivityCode", -1));
        login.findViewById(R.id.login_bt_cancel).performClick();
        DHCommunityNewsIndexActivity again = task.start(nextStarted(login, 1000));
        assertTrue(waitFor(() -> CommunityTestSupport.showsArticles(again), 10000));
        // The task ends holding a single activity.
        assertEquals(1, task.activities.size());
    }
}
