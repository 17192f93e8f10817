/*
 * Follows a hashtag through the community screens: from a link in an article to the tag's newest
 * grid, then to a paged article list, and from the hot tag list to the grid. setUp logs one
 * account in and posts 25 texts that all carry #sea, so the counts are known in advance. The first
 * grid page holds 20 and one pull adds the other 5. The helpers search view trees for clickable
 * spans and unwrap list adapters so that header and footer rows stay out of the counts.
 */
package com.pelrador.app.dhertool.community.activity;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.WrapperListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.etsy.android.grid.StaggeredGridView;
import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.common.pulltorefresh.PullToRefreshListView;
import com.pelrador.app.dhertool.common.pulltorefresh.PullToRefreshStaggeredGridView;
import com.pelrador.app.dhertool.community.CommunityFixtures;
import com.pelrador.app.dhertool.community.CommunityTestSupport;
import com.pelrador.app.dhertool.misc.MiscTestSupport;
import com.pelrador.app.dhertool.util.AppHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.pelrador.app.dhertool.community.CommunityTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A #tag in a text, the newest grid of the tag, its article list, the hot list. */
@RunWith(RobolectricTestRunner.class)
public class HashtagsTest {

    @Before
    public void setUp() {
        CommunityTestSupport.setUp();
        MiscTestSupport.login("sailor");
        // Twenty-five posts are more than one page of twenty, which the paging check needs.
        for (int k = 1; k <= 25; k++) {
            CommunityFixtures.post("day " + k + " #sea");
        }
    }

    /** Taps the link whose text starts with prefix in the first text under root that has one. */
    private static boolean tapLink(View root, String prefix) {
        // Only a TextView whose text is Spanned can carry ClickableSpans, so plain text is
        // skipped.
        if (root instanceof TextView && ((TextView) root).getText() instanceof Spanned) {
            Spanned text = (Spanned) ((TextView) root).getText();
            for (ClickableSpan span : text.getSpans(0, text.length(), ClickableSpan.class)) {
                // Compares the text the span covers, so the prefix #sea matches a span over
                // exactly #sea or over a longer tag that starts with it.
                if (text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString().startsWith(prefix)) {
                    // Calls onClick directly with this view, the same call a real tap makes.
                    span.onClick(root);
                    return true;
                }
            }
        }
        // Searches children depth-first and stops at the first match, so any later links are never
        // tapped.
        if (root instanceof ViewGroup) {
            for (int k = 0; k < ((ViewGroup) root).getChildCount(); k++) {
                if (tapLink(((ViewGroup) root).getChildAt(k), prefix)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The app's own adapter under the header/footer wrapper. */
    private static ListAdapter items(android.widget.AbsListView list) {
        ListAdapter adapter = list.getAdapter();
        // A list with header or footer views wraps the app's adapter, and unwrapping keeps those
        // extra rows out of the count.
        return adapter instanceof WrapperListAdapter ? ((WrapperListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    private static int count(android.widget.AbsListView list) {
        // -1 stands for an adapter that is not set yet; it matches no expected count, so the waits
        // keep polling.
        return items(list) == null ? -1 : items(list).getCount();
    }

    @Test
    public void aTagInATextOpensItsNewestGridWhoseItemsOpenAPagedList() {
        DHCommunityArticalDetailsActivity details = Robolectric.buildActivity(DHCommunityArticalDetailsActivity.class,
                new Intent(AppHelper.getContext(), DHCommunityArticalDetailsActivity.class)
                        .putExtra("community_artical_id", 25)).setup().get();
        // The tap itself is retried inside waitFor because the tagged text may not be on screen
        // yet, and the null check avoids searching a view that does not exist.
        assertTrue(waitFor(() -> details.findViewById(R.id.artical_comment_coll_ll) != null
                && tapLink(details.findViewById(R.id.artical_comment_coll_ll), "#sea"), 10000));
        Intent tag = shadowOf(details).getNextStartedActivity();
        assertEquals(DHHashtagGridActivity.class.getName(), tag.getComponent().getClassName());

        DHHashtagGridActivity grid = CommunityTestSupport.launch(tag);
        assertTrue(waitFor(() -> grid.findViewById(R.id.community_index_recommend_gv) != null, 10000));
        StaggeredGridView cells = (StaggeredGridView) ((PullToRefreshStaggeredGridView)
                grid.findViewById(R.id.community_index_recommend_gv)).getRefreshableView();
        // Twenty of the twenty-five posts make up the first grid page.
        assertTrue(waitFor(() -> count(cells) == 20, 10000));

        // getView builds cell 3 straight from the adapter, so the click works without the grid
        // laying the cell out.
        View cell = items(cells).getView(3, null, cells);
        cell.findViewById(R.id.staggere_grid).performClick();
        Intent listIntent = shadowOf(grid).getNextStartedActivity();
        assertEquals(DHHashtagArticalListActivity.class.getName(), listIntent.getComponent().getClassName());
        DHHashtagArticalListActivity list = CommunityTestSupport.launch(listIntent);
        ListView rows = (ListView) ((PullToRefreshListView) list.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        // At least one page must arrive; the paging check is then made relative to whatever count
        // was shown.
        assertTrue(waitFor(() -> count(rows) >= 20, 10000));
        int shown = count(rows);
        // The next page must add exactly the five remaining posts, for example 20 + 5 = 25.
        list.onPullToBottom();
        assertTrue(waitFor(() -> count(rows) == shown + 5, 10000));
    }

    @Test
    public void hotListShowsTagsWithCountsAndOpensTheirGrid() {
        DHHashtagListActivity hot = Robolectric.buildActivity(DHHashtagListActivity.class).setup().get();
        assertTrue(waitFor(() -> hot.findViewById(R.id.hashtag_title) != null, 10000));
        assertEquals("#sea", ((TextView) hot.findViewById(R.id.hashtag_title)).getText().toString());
        // All 25 posts carry the tag, so the count text starts with 25.
        assertTrue(((TextView) hot.findViewById(R.id.hashtag_count)).getText().toString().startsWith("25"));
        hot.findViewById(R.id.hash_title_root).performClick();
        Intent grid = shadowOf(hot).getNextStartedActivity();
        assertNotNull(grid);
        // The grid learns which tag to show from the community_hashtag_topicname extra.
        assertEquals("#sea", grid.getStringExtra("community_hashtag_topicname"));
    }
}
