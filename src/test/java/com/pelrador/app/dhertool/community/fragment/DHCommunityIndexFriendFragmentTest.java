/*
 * Robolectric test of the friend tab on the community home screen: a recommended user row,
 * following that user, opening their articles, and opening user search. Painter posts one article,
 * then visitor opens the home screen and switches to the friend tab. The test reaches the tab's
 * fragment through the factory, checks the recommendation list adapter, and verifies each action
 * through the stub server or the intents it starts.
 */
package com.pelrador.app.dhertool.community.fragment;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.account.UserAccount;
import com.pelrador.app.dhertool.api.DanmoApi;
import com.pelrador.app.dhertool.common.pulltorefresh.PullToRefreshListView;
import com.pelrador.app.dhertool.community.CommunityFixtures;
import com.pelrador.app.dhertool.community.activity.DHCommunityNewsIndexActivity;
import com.pelrador.app.dhertool.community.activity.DHCommunitySerchFriendActivity;
import com.pelrador.app.dhertool.community.activity.DHHashtagArticalListActivity;
import com.pelrador.app.dhertool.community.view.DHHashtagGridListView;
import com.pelrador.app.dhertool.misc.MiscTestSupport;
import com.pelrador.app.dhertool.util.AppHelper;

import org.json.JSONObject;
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
public class DHCommunityIndexFriendFragmentTest {

    @BeforeClass
    public static void server() {
        // Started once per class. The @Before method resets its data for every test.
        StubServer.start();
    }

    @Before
    public void fresh() {
        StubServer.reset();
        UserAccount.getInstance(AppHelper.getContext()).logout();
        // Drops the fragments the factory holds, so createFragment returns ones created for this
        // test's activity, not ones from an earlier test.
        DHIndexBaseFragmentFactory.clearAllFragment();
    }

    @Test
    public void recommendedUsersCanBeFollowedAndLeadToTheirArticlesAndTheSearch() throws Exception {
        // Painter's uin is kept to query painter's fans after the follow.
        int painter = MiscTestSupport.login("painter").getUin();
        CommunityFixtures.post("my first picture");
        MiscTestSupport.login("visitor");
        ActivityController<DHCommunityNewsIndexActivity> controller =
                Robolectric.buildActivity(DHCommunityNewsIndexActivity.class).setup();
        DHCommunityNewsIndexActivity home = controller.get();
        home.findViewById(R.id.rb_index_fridend).performClick();

        // The test relies on the factory returning the same tab-1 fragment the activity shows once
        // the friend button is tapped.
        View tab = DHIndexBaseFragmentFactory.createFragment(1).getView();
        assertTrue(MiscTestSupport.waitFor(() -> tab.findViewById(R.id.pull_refresh_list) != null));
        PullToRefreshListView list = tab.findViewById(R.id.pull_refresh_list);
        // The pull-to-refresh list wraps its adapter to add headers. Unwrapping it gives counts
        // and positions of user rows only.
        ListAdapter users = ((HeaderViewListAdapter) list.getRefreshableView().getAdapter()).getWrappedAdapter();
        // Visitor sees exactly one recommendation, painter, the only other account with a post.
        assertTrue(MiscTestSupport.waitFor(() -> users.getCount() == 1));
        View row = users.getView(0, null, (ViewGroup) list.getRefreshableView());
        assertEquals("painter", ((TextView) row.findViewById(R.id.friend_nick)).getText().toString());

        ViewGroup follow = row.findViewById(R.id.friend_fans_view);
        // The follow control is a group of state views. After the click it is polled, since the
        // follow request completes asynchronously.
        follow.performClick();
        // the first of its three states is "following"
        assertTrue(MiscTestSupport.waitFor(() -> follow.getChildAt(0).getVisibility() == View.VISIBLE));
        JSONObject fans = (JSONObject) CommunityFixtures.call(cb -> DanmoApi.fansList(painter, 0, AppHelper.getContext(), cb));
        // The server now lists one fan for painter, so the click really reached the server.
        assertEquals(1, fans.getJSONArray("data").length());

        // The grid's first child is a row of thumbnails, and its first child is the first
        // thumbnail.
        View firstThumb = ((ViewGroup) ((DHHashtagGridListView) row.findViewById(R.id.friend_hashtag_grid)).getChildAt(0)).getChildAt(0);
        firstThumb.performClick();
        Intent articles = shadowOf(home).getNextStartedActivity();
        assertEquals(DHHashtagArticalListActivity.class.getName(), articles.getComponent().getClassName());
        // The article list opens at the tapped thumbnail, here index 0, passed inside a bundle
        // extra.
        assertEquals(0, articles.getBundleExtra("community_hashtag_artical_data").getInt("community_hashtag_artical_data_position"));

        tab.findViewById(R.id.friend_search_rl).performClick();
        assertEquals(DHCommunitySerchFriendActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // Tears down the activity so its fragments and receivers do not linger into the next test.
        controller.pause().stop().destroy();
    }
}
