/*
 * Robolectric tests of the home tab of the community index screen. The first test checks the
 * recommend page: the banner, hot tags and a first page of articles, then a second page on pulling
 * to the bottom, then a refresh back to one page with the newest first. The second test checks the
 * red point a polling service run sets when a followed user has posted, and how opening the
 * following feed clears it. Helpers count grid items without the header and footer, and take pager
 * fragments by index.
 */
package com.pelrador.app.dhertool.community.fragment;

import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.etsy.android.grid.StaggeredGridView;
import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.util.AppHelper;
import com.pelrador.app.dhertool.account.UserAccount;
import com.pelrador.app.dhertool.common.pulltorefresh.PullToRefreshStaggeredGridView;
import com.pelrador.app.dhertool.community.CommunityFixtures;
import com.pelrador.app.dhertool.community.activity.DHCommunityNewsIndexActivity;
import com.pelrador.app.dhertool.community.bean.DHArticleBean;
import com.pelrador.app.dhertool.community.service.PollingService;
import com.pelrador.app.dhertool.community.view.infiniteviewpager.InfinitePagerAdapter;
import com.pelrador.app.dhertool.community.view.infiniteviewpager.InfiniteViewPager;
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

@RunWith(RobolectricTestRunner.class)
public class DHCommunityIndexHomeFragmentTest {

    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    @Before
    public void fresh() {
        // Each test starts with an empty server, no logged-in user and no cached index fragments.
        StubServer.reset();
        UserAccount.getInstance(AppHelper.getContext()).logout();
        DHIndexBaseFragmentFactory.clearAllFragment();
    }

    /** Articles in the grid (its adapter also counts the banner header and the footer). */
    private static int articles(PullToRefreshStaggeredGridView grid) {
        StaggeredGridView view = grid.getRefreshableView();
        // The header (banner) and footer take adapter positions too. Example: an adapter count of
        // 12 with one header and one footer gives 10 articles.
        return view.getAdapter().getCount() - view.getHeaderViewsCount() - view.getFooterViewsCount();
    }

    private static DHArticleBean.ArticleDataListDetails firstArticle(PullToRefreshStaggeredGridView grid) {
        StaggeredGridView view = grid.getRefreshableView();
        // The first article sits right after the header views, so its position equals the header
        // count.
        return (DHArticleBean.ArticleDataListDetails) view.getAdapter().getItem(view.getHeaderViewsCount());
    }

    private static android.support.v4.app.Fragment page(DHCommunityNewsIndexActivity home, int index) {
        ViewPager pages = home.findViewById(R.id.community_index_vp);
        // The casts that follow rely on getItem handing back the fragment the pager actually shows
        // at that index.
        return ((FragmentPagerAdapter) pages.getAdapter()).getItem(index);
    }

    @Test
    public void recommendShowsBannersHotTagsAndArticlesThenPagesAndRefreshes() {
        MiscTestSupport.login("poster");
        for (int i = 0; i < 12; i++) {
            // Twelve posts sharing one tag: more than the first page of ten, and a single hot tag.
            CommunityFixtures.post("#sunset picture " + i);
        }
        MiscTestSupport.login("viewer");
        ActivityController<DHCommunityNewsIndexActivity> controller =
                Robolectric.buildActivity(DHCommunityNewsIndexActivity.class).setup();
        DHCommunityNewsIndexActivity home = controller.get();

        assertTrue(MiscTestSupport.waitFor(() -> home.findViewById(R.id.community_index_recommend_gv) != null));
        PullToRefreshStaggeredGridView grid = home.findViewById(R.id.community_index_recommend_gv);
        assertEquals(10, articles(grid));
        InfiniteViewPager banner = home.findViewById(R.id.home_recommend_head_vp);
        // The banner adapter reports three items with this server data.
        assertEquals(3, ((InfinitePagerAdapter) banner.getAdapter()).getItemCount());
        RecyclerView hotTags = home.findViewById(R.id.community_index_recommend_hlistview);
        // Only #sunset was used, so the hot tag strip holds one entry.
        assertEquals(1, hotTags.getAdapter().getItemCount());

        DHCommunityHomeRecommFragment recommend = (DHCommunityHomeRecommFragment) page(home, 0);
        // Called directly instead of scrolling. The next page adds the remaining 2 articles to the
        // 10 already shown.
        recommend.onPullToBottom();
        assertTrue(MiscTestSupport.waitFor(() -> articles(grid) == 12));

        MiscTestSupport.login("poster");
        CommunityFixtures.post("fresh one");
        MiscTestSupport.login("viewer");
        // A refresh replaces the list instead of appending, so the count returns to one page of
        // 10. Its first item is the new post, id 13 after the 12 earlier ones.
        grid.setRefreshing();
        assertTrue(MiscTestSupport.waitFor(() -> articles(grid) == 10 && !grid.isRefreshing()));
        assertEquals(13, firstArticle(grid).id);
        controller.pause().stop().destroy();
    }

    @Test
    public void newFollowedArticlesShowTheRedPointUntilTheFollowingFeedIsOpened() {
        int writer = MiscTestSupport.login("writer").getUin();
        CommunityFixtures.post("by the writer");
        MiscTestSupport.login("reader");
        // Reader follows writer after writer has posted, so the polling run below finds an article
        // it has not seen.
        CommunityFixtures.follow(writer);
        ActivityController<DHCommunityNewsIndexActivity> controller =
                Robolectric.buildActivity(DHCommunityNewsIndexActivity.class).setup();
        DHCommunityNewsIndexActivity home = controller.get();
        View redPoint = home.findViewById(R.id.home_red_point);

        // The service is driven by hand. Flags 0 and start id 1 stand in for one scheduled run.
        Robolectric.buildService(PollingService.class).create().startCommand(0, 1);
        assertTrue(MiscTestSupport.waitFor(() -> redPoint.getVisibility() == View.VISIBLE));
        // The second red point, on the home/following switch, is lit by the same run.
        assertEquals(View.VISIBLE, home.findViewById(R.id.dh_swith__red_point).getVisibility());

        // logged in, the title is the switch; its right half opens the following feed
        home.findViewById(R.id.dh_swith_right_tv).performClick();
        DHCommunityHomeAttentionFragment following = (DHCommunityHomeAttentionFragment) page(home, 1);
        // Opening the following feed loads writer's single article. totalDataDetails is read
        // directly because it holds the loaded data.
        assertTrue(MiscTestSupport.waitFor(() -> following.totalDataDetails.size() == 1));
        assertEquals("by the writer", following.totalDataDetails.get(0).articleExt.comment.content);
        // Opening the feed is what clears the red point. No new poll has run here.
        assertEquals(View.GONE, redPoint.getVisibility());

        // a newer article by the writer brings the red point back
        MiscTestSupport.login("writer");
        CommunityFixtures.post("a second one");
        MiscTestSupport.login("reader");
        // A new start id makes this count as a separate run. Writer's second post is newer than
        // what the feed showed, so the point comes back.
        Robolectric.buildService(PollingService.class).create().startCommand(0, 2);
        assertTrue(MiscTestSupport.waitFor(() -> redPoint.getVisibility() == View.VISIBLE));
        controller.pause().stop().destroy();
    }
}
