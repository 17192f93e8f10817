/*
 * Drives the two user home page activities against the community server that CommunityTestSupport
 * sets up, checking the header, the first post row and the follow button. setUp registers an
 * author and a viewer and posts one article as the author, so each test starts with exactly one
 * post and no fans. Each test then signs in one account and builds a page. Anything that depends
 * on network answers is polled with waitFor, and the follow state is read back from the server's
 * homeInfo endpoint rather than from the page.
 */
package com.pelrador.app.dhertool.community.homepage;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.community.CommunityTestSupport;
import com.pelrador.app.dhertool.community.CommunityTestSupport.ServerUser;
import com.pelrador.app.dhertool.community.view.pullzoom.PullToZoomListViewEx;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static com.pelrador.app.dhertool.community.CommunityTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The old home pages show a user's data and posts; follow works there. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OldHomePagesTest {

    /**
     * Account whose page is viewed; it owns the single article posted in setUp.
     */
    private ServerUser author;
    /**
     * Second account, which views and follows the author's page.
     */
    private ServerUser viewer;

    @Before
    public void setUp() throws Exception {
        CommunityTestSupport.setUp();
        author = CommunityTestSupport.registerOnServer("13000000001", "secret1", "judy");
        viewer = CommunityTestSupport.registerOnServer("13000000002", "secret2", "kim");
        CommunityTestSupport.postArticle(author, "Hills", "Green hills");
    }

    /**
     * Returns null instead of throwing when the view is absent, so it can run inside a waitFor
     * condition before the layout is filled.
     */
    private static String text(Activity page, int id) {
        TextView view = page.findViewById(id);
        return view == null ? null : view.getText().toString();
    }

    /** The first post row's author, once the list holds it below its header. */
    private static String firstPostNick(Activity page) {
        PullToZoomListViewEx zoom = page.findViewById(R.id.listview);
        if (zoom == null) {
            return null;
        }
        // The pull-to-zoom wrapper's first child is cast to the inner ListView that holds the
        // rows.
        ListView list = (ListView) zoom.getChildAt(0);
        // Position 0 is the header, so fewer than two rows means no post has arrived yet;
        // returning null keeps the poll going.
        if (list.getCount() < 2) {
            return null;
        }
        // Builds a fresh row view from the adapter for position 1 instead of reading a laid-out
        // child, so the result does not depend on what is scrolled into view.
        TextView nick = list.getAdapter().getView(1, null, list).findViewById(R.id.artical_nickname_tv);
        return nick.getText().toString();
    }

    @Test
    public void anothersPageShowsTheirPostsAndFollows() throws Exception {
        CommunityTestSupport.signIn(viewer);
        DHCommunityUserHomepageActivity page = Robolectric.buildActivity(DHCommunityUserHomepageActivity.class,
                new Intent().putExtra("userUin", author.uin)).setup().get();
        assertTrue(waitFor(() -> "judy".equals(text(page, R.id.community_homepage_nick_tv))
                && "judy".equals(firstPostNick(page)), 10000));
        // One article from setUp and no followers yet.
        assertEquals("1", text(page, R.id.dh_community_homepage_artical_count_tv));
        assertEquals("0", text(page, R.id.dh_community_homepage_fans_count_tv));
        assertTrue(page.findViewById(R.id.community_homepage_follow_view).isShown());

        ViewGroup follow = page.findViewById(R.id.community_homepage_follow_view);
        follow.performClick();
        // The follow is confirmed by the count the server reports; fansOnServer returns -1 on any
        // failure, so an error keeps the poll waiting instead of passing.
        assertTrue(waitFor(() -> fansOnServer() == 1, 10000));
        // The page takes the server's answer: the button shows "following", and a second tap cancels.
        assertTrue(waitFor(() -> follow.getChildAt(0).isShown(), 5000));
        follow.performClick();
        // The second tap must bring the server's count back from 1 to 0.
        assertTrue(waitFor(() -> fansOnServer() == 0, 10000));
    }

    @Test
    public void ownPageShowsOnesPostsAndEditing() {
        CommunityTestSupport.signIn(author);
        // No extra is passed; this page uses the signed-in account.
        DHCommunityMyselfHomepageActivity page = Robolectric.buildActivity(DHCommunityMyselfHomepageActivity.class)
                .setup().get();
        assertTrue(waitFor(() -> "judy".equals(text(page, R.id.community_homepage_nick_tv))
                && "judy".equals(firstPostNick(page)), 10000));
        assertEquals("1", text(page, R.id.dh_community_homepage_artical_count_tv));
        assertTrue(page.findViewById(R.id.community_homepage_edi_info_bt).isShown());
        assertTrue(page.findViewById(R.id.ib_title_bar_right).isShown());
    }

    /**
     * Reads fans_num from the author's home info, requested with the viewer's credentials; any
     * exception, including a missing field, yields -1, which never matches the 0 or 1 the callers
     * wait for.
     */
    private int fansOnServer() {
        try {
            return CommunityTestSupport.get("/user/homeInfo/" + author.uin, viewer.guid, viewer.sid)
                    .getJSONObject("data").getInt("fans_num");
        } catch (Exception e) {
            return -1;
        }
    }
}
