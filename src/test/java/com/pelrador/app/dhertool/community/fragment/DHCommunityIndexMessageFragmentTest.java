/*
 * Opens the message tab of the news index against the stub server and checks paging, the stored
 * newest message id and row clicks. Fixtures give one user 21 follow messages, one more than the
 * 20-row page, so a pull to the bottom must load the last one. Each test starts from a reset
 * server, a logged-out account and a cleared fragment factory.
 */
package com.pelrador.app.dhertool.community.fragment;

import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.util.AppHelper;
import com.pelrador.app.dhertool.account.UserAccount;
import com.pelrador.app.dhertool.common.pulltorefresh.PullToRefreshListView;
import com.pelrador.app.dhertool.community.CommunityFixtures;
import com.pelrador.app.dhertool.community.activity.DHCommunityHomePageActivity;
import com.pelrador.app.dhertool.community.activity.DHCommunityNewsIndexActivity;
import com.pelrador.app.dhertool.misc.MiscTestSupport;
import com.pelrador.app.dhertool.util.PreferenceUtils;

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
public class DHCommunityIndexMessageFragmentTest {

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

    @Test
    public void messagesArePagedTheNewestIdIsKeptAndARowOpensTheSender() {
        int me = MiscTestSupport.login("me").getUin();
        int fan = MiscTestSupport.login("fan").getUin();
        // every new follow is one message: 21 of them, one more than a page
        for (int i = 0; i < 21; i++) {
            // Unfollowing lets the next round's follow count as new.
            CommunityFixtures.follow(me);
            CommunityFixtures.unfollow(me);
        }
        MiscTestSupport.login("me");
        // me follows fan back, so the rows show the sender as followed.
        CommunityFixtures.follow(fan);
        ActivityController<DHCommunityNewsIndexActivity> controller =
                Robolectric.buildActivity(DHCommunityNewsIndexActivity.class).setup();
        DHCommunityNewsIndexActivity home = controller.get();
        home.findViewById(R.id.rb_index_message).performClick();

        DHCommunityIndexMessageFragment tab = (DHCommunityIndexMessageFragment) DHIndexBaseFragmentFactory.createFragment(2);
        // listData is read straight from the fragment and fills to one page of 20.
        assertTrue(MiscTestSupport.waitFor(() -> tab.listData.size() == 20));
        // The newest message id, 21, is saved under polling_message_newpushmessage_id.
        assertEquals(21, PreferenceUtils.getInt(home, "polling_message_newpushmessage_id", -1));
        PullToRefreshListView list = tab.getView().findViewById(R.id.pull_refresh_list);
        // The list wraps its adapter to add a header, so rows are counted on the wrapped adapter.
        ListAdapter rows = ((HeaderViewListAdapter) list.getRefreshableView().getAdapter()).getWrappedAdapter();
        assertEquals(20, rows.getCount());
        assertEquals(2, tab.listData.get(0).ext.attended); // me follows the sender

        tab.onPullToBottom();
        assertTrue(MiscTestSupport.waitFor(() -> rows.getCount() == 21));
        // With ids 21 down to 2 on the first page, the added row is the oldest message, id 1.
        assertEquals(1, tab.listData.get(20).id);

        // row positions count from 1 under the list's header
        ListView listView = list.getRefreshableView();
        listView.performItemClick(null, 1, 0);
        Intent sender = shadowOf(home).getNextStartedActivity();
        assertEquals(DHCommunityHomePageActivity.class.getName(), sender.getComponent().getClassName());
        // The first row's sender is fan, whose uin arrives as the userUin extra.
        assertEquals(fan, sender.getIntExtra("userUin", 0));
        controller.pause().stop().destroy();
    }
}
