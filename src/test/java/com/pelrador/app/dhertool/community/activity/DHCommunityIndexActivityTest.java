/*
 * Opens the community index screen against a stub server and checks the article lists of its three
 * tabs. Each test starts from a reset server, a logged-out account and a cleared fragment factory.
 * It then logs users in and posts through fixtures before opening the screen. rows reads what a
 * tab's fragment lists at that moment, and waitFor polls until the expected count appears, because
 * articles arrive after setup returns.
 */
package com.pelrador.app.dhertool.community.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.account.UserAccount;
import com.pelrador.app.dhertool.common.pulltorefresh.PullToRefreshListView;
import com.pelrador.app.dhertool.community.CommunityFixtures;
import com.pelrador.app.dhertool.community.bean.DHArticleBean;
import com.pelrador.app.dhertool.community.fragment.DHCommunityFragmentFactory;
import com.pelrador.app.dhertool.community.fragment.DHCommunityGeneralFragment;
import com.pelrador.app.dhertool.community.view.DHPagerTab;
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
import org.robolectric.shadows.ShadowApplication;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DHCommunityIndexActivityTest {

    @BeforeClass
    public static void server() {
        // Started once for the class; fresh empties its data before each test.
        StubServer.start();
    }

    @Before
    public void fresh() {
        StubServer.reset();
        UserAccount.getInstance(AppHelper.getContext()).logout();
        // The factory hands out the same fragment for a tab until cleared, so without this a test
        // could read a tab left from an earlier activity.
        DHCommunityFragmentFactory.clearAllFragment();
    }

    private static ActivityController<DHCommunityIndexActivity> open() {
        Intent intent = new Intent(AppHelper.getContext(), DHCommunityIndexActivity.class);
        return Robolectric.buildActivity(DHCommunityIndexActivity.class, intent).setup();
    }

    /** "nick: content" of each article row the tab shows. */
    private static List<String> rows(int tab) {
        List<String> rows = new ArrayList<>();
        View page = DHCommunityFragmentFactory.createFragment(tab).getView();
        // A fragment without a view yet, or without a list, yields an empty list, so waitFor keeps
        // polling instead of the helper throwing.
        if (page == null || page.findViewById(R.id.pull_refresh_list) == null) {
            return rows;
        }
        ListView list = ((PullToRefreshListView) page.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            // Only article items are counted; any other kind of adapter item is skipped.
            if (adapter.getItem(i) instanceof DHArticleBean.ArticleDataListDetails) {
                DHArticleBean.ArticleDataListDetails article = (DHArticleBean.ArticleDataListDetails) adapter.getItem(i);
                rows.add(article.nick + ": " + article.articleExt.comment.content);
            }
        }
        return rows;
    }

    @Test
    public void theTabsShowTheServersPostsWithTheirAuthors() {
        // mia posts, then leo posts and follows mia, then ann posts, and leo is logged in again as
        // the viewer: three posts, two from leo or someone leo follows.
        int mia = MiscTestSupport.login("mia").getUin();
        CommunityFixtures.post("Boats at dawn");
        MiscTestSupport.login("leo");
        CommunityFixtures.post("Morning market");
        CommunityFixtures.follow(mia);
        MiscTestSupport.login("ann");
        CommunityFixtures.post("Not followed");
        MiscTestSupport.login("leo");

        ActivityController<DHCommunityIndexActivity> controller = open();
        DHCommunityIndexActivity index = controller.get();
        DHPagerTab tabs = index.findViewById(R.id.tabs);
        ViewPager pager = index.findViewById(R.id.pager);
        assertEquals(3, tabs.getChildCount());

        assertTrue(MiscTestSupport.waitFor(() -> rows(0).size() == 3));
        // The first tab shows all three posts.
        assertTrue(rows(0).contains("mia: Boats at dawn"));

        tabs.getChildAt(1).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertTrue(MiscTestSupport.waitFor(() -> rows(1).size() == 3));
        // The second tab lists newest first, so ann's post, made last, is on top.
        assertEquals("ann: Not followed", rows(1).get(0));

        tabs.getChildAt(2).performClick();
        assertTrue(MiscTestSupport.waitFor(() -> rows(2).size() == 2));
        // The third tab keeps only leo's own post and the followed mia's, leaving out ann's,
        // newest first.
        assertEquals("[leo: Morning market, mia: Boats at dawn]", rows(2).toString());
        // the end of the feed: the server has nothing after the last post
        ((DHCommunityGeneralFragment) DHCommunityFragmentFactory.createFragment(2)).onPullToBottom();
        // A fixed pause rather than waitFor, since the expected outcome is that nothing changes.
        MiscTestSupport.pause(10);
        assertEquals(2, rows(2).size());
        controller.pause().stop().destroy();
    }

    @Test
    public void theLatestTabLoadsMoreAfterItsLastPost() {
        MiscTestSupport.login("poster");
        // Twelve posts, two more than the ten-row first page.
        for (int i = 1; i <= 12; i++) {
            CommunityFixtures.post("picture " + i);
        }
        ActivityController<DHCommunityIndexActivity> controller = open();
        ViewPager pager = controller.get().findViewById(R.id.pager);
        pager.setCurrentItem(1);
        assertTrue(MiscTestSupport.waitFor(() -> rows(1).size() == 10));
        // Newest first, the tenth row is picture 3 (12 down to 3), leaving pictures 2 and 1 for
        // the next page.
        assertEquals("poster: picture 3", rows(1).get(9));

        ((DHCommunityGeneralFragment) DHCommunityFragmentFactory.createFragment(1)).onPullToBottom();
        // Loading more appends the last two, so row 11 is the oldest post.
        assertTrue(MiscTestSupport.waitFor(() -> rows(1).size() == 12));
        assertEquals("poster: picture 1", rows(1).get(11));
        controller.pause().stop().destroy();

        // opened again, its tabs are built anew for the new index
        controller = open();
        // The new index's first tab loads its own first page of ten.
        assertTrue(MiscTestSupport.waitFor(() -> rows(0).size() == 10));
        controller.pause().stop().destroy();
        // closed, it leaves no polling receiver behind
        for (ShadowApplication.Wrapper registered : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            assertFalse(registered.getBroadcastReceiver() instanceof DHCommunityIndexActivity.DHPollingBroadcastReceiver);
        }
    }
}
