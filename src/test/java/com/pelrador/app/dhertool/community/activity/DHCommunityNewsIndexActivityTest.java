/*
 * Tests the four-tab home screen: its message badge, its tab buttons, its post button, its pollers
 * and the extras it handles on a new intent. Users are switched with logins and follows on a stub
 * server, so that a follow creates an unread message for the followed user. Poller starts are seen
 * by clearing the app's started services and then moving the main looper forward 31 seconds. Each
 * test builds its own controller and pauses, stops or destroys it at the end.
 */
package com.pelrador.app.dhertool.community.activity;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.account.UserAccount;
import com.pelrador.app.dhertool.community.CommunityFixtures;
import com.pelrador.app.dhertool.community.fragment.DHIndexBaseFragmentFactory;
import com.pelrador.app.dhertool.community.service.DHPollingNewsService;
import com.pelrador.app.dhertool.community.service.PollingService;
import com.pelrador.app.dhertool.gallery.view.NoScrollViewPager;
import com.pelrador.app.dhertool.index.DHIndexActivity;
import com.pelrador.app.dhertool.misc.MiscTestSupport;
import com.pelrador.app.dhertool.util.AppHelper;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DHCommunityNewsIndexActivityTest {

    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    @Before
    public void fresh() {
        StubServer.reset();
        UserAccount.getInstance(AppHelper.getContext()).logout();
        // The index fragment factory is cleared along with the server and the account, so each
        // test's home builds fresh pages.
        DHIndexBaseFragmentFactory.clearAllFragment();
    }

    /** Signs in as owner after a second user followed owner, so owner has one unread message. */
    private static void ownerWithOneNewFan() {
        int owner = MiscTestSupport.login("owner").getUin();
        MiscTestSupport.login("fan");
        CommunityFixtures.follow(owner);
        MiscTestSupport.login("owner");
    }

    @Test
    public void fourTabsSwitchTheBadgeCountsAndThePostButtonOpensTheModes() {
        ownerWithOneNewFan();
        ActivityController<DHCommunityNewsIndexActivity> controller =
                Robolectric.buildActivity(DHCommunityNewsIndexActivity.class).setup();
        DHCommunityNewsIndexActivity home = controller.get();
        NoScrollViewPager pager = home.findViewById(R.id.index_viewpager);
        assertEquals(4, pager.getAdapter().getCount());

        TextView badge = home.findViewById(R.id.news_red_point);
        // The badge appears once the unread count has loaded, and it reads "1" for the single
        // follow.
        assertTrue(MiscTestSupport.waitFor(() -> badge.getVisibility() == View.VISIBLE));
        assertEquals("1", badge.getText().toString());

        home.findViewById(R.id.rb_index_me).performClick();
        // The buttons map me to page 3, friend to page 1 and message to page 2.
        assertEquals(3, pager.getCurrentItem());
        home.findViewById(R.id.rb_index_fridend).performClick();
        assertEquals(1, pager.getCurrentItem());
        home.findViewById(R.id.rb_index_message).performClick();
        assertEquals(2, pager.getCurrentItem());
        // the message tab's first page is read, so the badge goes away
        assertTrue(MiscTestSupport.waitFor(() -> badge.getVisibility() == View.GONE));

        home.findViewById(R.id.tab_post).performClick();
        assertEquals(DHIndexActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        controller.pause().stop().destroy();
    }

    @Test
    public void whileShownTheTwoPollersRunAndTheMessagePollerSetsTheBadge() {
        int owner = MiscTestSupport.login("owner").getUin();
        ActivityController<DHCommunityNewsIndexActivity> controller =
                Robolectric.buildActivity(DHCommunityNewsIndexActivity.class).setup();
        DHCommunityNewsIndexActivity home = controller.get();
        TextView badge = home.findViewById(R.id.news_red_point);
        MiscTestSupport.pause(5);
        // With no follow yet, the badge is still hidden after the pause.
        assertEquals(View.GONE, badge.getVisibility());

        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        // Services started at launch are cleared first, so only starts made during the 31 seconds
        // of looper time are counted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertStarted(PollingService.class, DHPollingNewsService.class);

        MiscTestSupport.login("fan");
        CommunityFixtures.follow(owner);
        MiscTestSupport.login("owner");
        // The news service is run once by hand, so the follow reaches the badge without waiting
        // for the next poll.
        Robolectric.buildService(DHPollingNewsService.class).create().startCommand(0, 1);
        assertTrue(MiscTestSupport.waitFor(() -> "1".equals(badge.getText().toString())));
        assertEquals(View.VISIBLE, badge.getVisibility());

        // hidden, the pollers stop
        controller.pause().stop();
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        // After pause and stop, 31 more seconds of looper time start no service, so the pollers
        // have stopped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        controller.destroy();
    }

    /**
     * Drains every started-service intent into a set of class names and then asserts that each
     * given class is in it; a failure message uses the simple name.
     */
    private static void assertStarted(Class<?>... services) {
        java.util.Set<String> started = new java.util.HashSet<>();
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            started.add(intent.getComponent().getClassName());
        }
        for (Class<?> service : services) {
            assertTrue(service.getSimpleName(), started.contains(service.getName()));
        }
    }

    @Test
    public void extrasPickTheTabOrTheLoginAndBackTwiceLeaves() {
        ActivityController<DHCommunityNewsIndexActivity> controller =
                Robolectric.buildActivity(DHCommunityNewsIndexActivity.class).setup();
        DHCommunityNewsIndexActivity home = controller.get();
        NoScrollViewPager pager = home.findViewById(R.id.index_viewpager);

        // "YUNBACode" 3 picks page 3 and code 1 picks page 2, "swithTab" gives the page index
        // directly, and "needLogin" starts the login screen.
        controller.newIntent(new Intent().putExtra("YUNBACode", 3));
        assertEquals(3, pager.getCurrentItem());
        controller.newIntent(new Intent().putExtra("YUNBACode", 1));
        assertEquals(2, pager.getCurrentItem());
        controller.newIntent(new Intent().putExtra("swithTab", 0));
        assertEquals(0, pager.getCurrentItem());
        controller.newIntent(new Intent().putExtra("needLogin", true));
        assertEquals(DHLoginActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // Three seconds of looper time pass before the first back press, so no earlier press
        // counts as the first of a pair.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        // The first back press keeps the screen open; only a second press finishes it.
        assertFalse(home.isFinishing());
        home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(home.isFinishing());
    }
}
