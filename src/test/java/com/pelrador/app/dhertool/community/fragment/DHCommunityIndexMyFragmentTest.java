/*
 * Robolectric tests of the "me" tab of the community index screen. Logged in, the tab shows the
 * user's nick, article and fan counts, and opens the fans list, settings and profile editing.
 * Logged out, it shows a login button that starts the login screen. After a login broadcast, the
 * tab's article page fills in even when the user has already switched to the home tab.
 */
package com.pelrador.app.dhertool.community.fragment;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.util.AppHelper;
import com.pelrador.app.dhertool.account.UserAccount;
import com.pelrador.app.dhertool.community.CommunityFixtures;
import com.pelrador.app.dhertool.community.activity.DHCommunityNewsIndexActivity;
import com.pelrador.app.dhertool.community.activity.DHCommunitySettingActivity;
import com.pelrador.app.dhertool.community.activity.DHEdiPersonalInforActivity;
import com.pelrador.app.dhertool.community.activity.DHLoginActivity;
import com.pelrador.app.dhertool.community.homepage.DHCommunityFansActivity;
import com.pelrador.app.dhertool.misc.MiscTestSupport;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DHCommunityIndexMyFragmentTest {

    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    @Before
    public void fresh() {
        StubServer.reset();
        UserAccount.getInstance(AppHelper.getContext()).logout();
        DHIndexBaseFragmentFactory.clearAllFragment();
    }

    private static String text(DHCommunityNewsIndexActivity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    @Test
    public void ownPageShowsCountsAndOpensFansSettingsAndEditing() {
        // "me" posts two articles and "admirer" follows, so the counts below are 2 and 1.
        int me = MiscTestSupport.login("me").getUin();
        CommunityFixtures.post("one");
        CommunityFixtures.post("two");
        MiscTestSupport.login("admirer");
        CommunityFixtures.follow(me);
        MiscTestSupport.login("me");
        ActivityController<DHCommunityNewsIndexActivity> controller =
                Robolectric.buildActivity(DHCommunityNewsIndexActivity.class).setup();
        DHCommunityNewsIndexActivity home = controller.get();
        home.findViewById(R.id.rb_index_me).performClick();

        // The nick view may not exist until the tab's layout loads, so both its presence and its
        // text are polled.
        assertTrue(MiscTestSupport.waitFor(() -> home.findViewById(R.id.community_homepage_nick_tv) != null
                && "me".equals(text(home, R.id.community_homepage_nick_tv))));
        // The count text is the number, a space, then a string resource, so the check holds in any
        // locale.
        assertEquals("2 " + home.getString(R.string.app_name), text(home, R.id.dh_community_homepage_artical_count));
        TextView fans = home.findViewById(R.id.dh_community_homepage_fans_count);
        assertEquals("1 " + home.getString(R.string.DH_community_homepage_fans), fans.getText().toString());

        Spanned linked = (Spanned) fans.getText();
        // The fans link is a ClickableSpan inside the text, so the first span's onClick is called
        // directly with the TextView instead of clicking the view.
        linked.getSpans(0, linked.length(), ClickableSpan.class)[0].onClick(fans);
        Intent fansList = shadowOf(home).getNextStartedActivity();
        assertEquals(DHCommunityFansActivity.class.getName(), fansList.getComponent().getClassName());
        // The fans list is opened for the page owner's own uin.
        assertEquals(me, fansList.getIntExtra("userUin", 0));

        home.findViewById(R.id.ib_title_bar_right).performClick();
        assertEquals(DHCommunitySettingActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.community_homepage_edi_info_bt).performClick();
        assertEquals(DHEdiPersonalInforActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        controller.pause().stop().destroy();
    }

    @Test
    public void loggedOutTheTabAsksForTheLogin() {
        ActivityController<DHCommunityNewsIndexActivity> controller =
                Robolectric.buildActivity(DHCommunityNewsIndexActivity.class).setup();
        DHCommunityNewsIndexActivity home = controller.get();
        home.findViewById(R.id.rb_index_me).performClick();
        // Logged out, the factory's fragment 3 is the tab that was just selected, and its view
        // holds the login prompt.
        View tab = DHIndexBaseFragmentFactory.createFragment(3).getView();
        View login = tab.findViewById(R.id.community_myself_login);
        assertTrue(MiscTestSupport.waitFor(() -> login.isShown()));
        login.performClick();
        assertEquals(DHLoginActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // back from a login, the home tab is tapped at once; the page still fills in behind it
        controller.pause().stop();
        MiscTestSupport.login("quick");
        CommunityFixtures.post("mine");
        home.sendBroadcast(new Intent("com.pelrador.app.dhertool.login"));
        controller.restart().resume();
        // The home tab is tapped right after resuming, before the "me" page has loaded.
        home.findViewById(R.id.rb_index_home).performClick();
        DHCommunityIndexMyFragment me = (DHCommunityIndexMyFragment) DHIndexBaseFragmentFactory.createFragment(3);
        // The user's own article page is the first of the tab's inner fragments. Its list reaching
        // the one post shows it loaded even though another tab is in front.
        assertTrue(MiscTestSupport.waitFor(() -> me.mFragments[0] != null
                && ((DHCommunityHomePageArticalDetailFragment) me.mFragments[0]).userListDetails.size() == 1));
        controller.pause().stop().destroy();
    }
}
