/*
 * Tests the article details screen against the server, with one user as author and another as
 * viewer. Every test opens the screen through the helper that waits for the author's nickname, so
 * nothing is asserted before the article has loaded. Praise state is read back from the server as
 * the viewer's "praise" flag, not from the screen. The praiser list is reached through a clickable
 * span in the praise row and then paged with a pull to the bottom.
 */
package com.pelrador.app.dhertool.community.activity;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.api.DanmoApi;
import com.pelrador.app.dhertool.common.pulltorefresh.PullToRefreshListView;
import com.pelrador.app.dhertool.community.CommunityFixtures;
import com.pelrador.app.dhertool.misc.MiscTestSupport;
import com.pelrador.app.dhertool.community.CommunityTestSupport;
import com.pelrador.app.dhertool.community.CommunityTestSupport.ServerUser;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.pelrador.app.dhertool.community.CommunityTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An article's details, praised and un-praised on the server, and its comments. */
@RunWith(RobolectricTestRunner.class)
public class ArticleDetailsTest {

    private Application app;
    private ServerUser author;
    private ServerUser viewer;
    /**
     * Set in setUp, but the double-tap test replaces it, and open() and praisedOnServer() always
     * use the current value.
     */
    private int articleId;

    @Before
    public void setUp() throws Exception {
        CommunityTestSupport.setUp();
        app = RuntimeEnvironment.getApplication();
        author = CommunityTestSupport.registerOnServer("13200000001", "secret1", "frank");
        viewer = CommunityTestSupport.registerOnServer("13200000002", "secret2", "grace");
        articleId = CommunityTestSupport.postArticle(author, "Sunset", "A walk by the sea #beach");
        // The viewer is signed in last, so clicks on the screen praise as the viewer and not as
        // the author.
        CommunityTestSupport.signIn(viewer);
    }

    private DHCommunityArticalDetailsActivity open() {
        return open(articleId);
    }

    /**
     * Starts the screen with the id in "community_artical_id" and blocks up to ten seconds until
     * the nickname view reads "frank", the author, which shows the details came from the server.
     */
    private DHCommunityArticalDetailsActivity open(int id) {
        Intent intent = new Intent(app, DHCommunityArticalDetailsActivity.class)
                .putExtra("community_artical_id", id);
        DHCommunityArticalDetailsActivity details = Robolectric.buildActivity(DHCommunityArticalDetailsActivity.class, intent)
                .setup().get();
        assertTrue(waitFor(() -> {
            TextView nick = (TextView) details.findViewById(R.id.artical_nickname_tv);
            return nick != null && "frank".equals(nick.getText().toString());
        }, 10000));
        return details;
    }

    /** With five praisers before, the row then shows six. */
    @Test
    public void praiseAndUndoReachTheServer() throws Exception {
        // Each pass signs in a different user and praises through the API, so five distinct
        // praisers exist before the screen opens.
        for (int k = 0; k < 5; k++) {
            MiscTestSupport.login("fan" + k);
            CommunityFixtures.call(cb -> DanmoApi.praiseArticle(articleId, app, cb));
        }
        // The loop left the last fan signed in, so the viewer must sign in again before the screen
        // opens.
        CommunityTestSupport.signIn(viewer);
        DHCommunityArticalDetailsActivity details = open();
        details.findViewById(R.id.artical_praise_im).performClick();
        assertTrue(waitFor(() -> praisedOnServer() == 1, 10000));
        TextView row = (TextView) details.findViewById(R.id.artical_praise_count_tv);
        // Five earlier praisers plus the viewer give 6, and the row starts with that count.
        assertTrue(waitFor(() -> row.getText().toString().startsWith("6"), 5000));
        // The second click waits until the praise button is clickable again, so the undo is not
        // dropped while the first request is still in flight.
        assertTrue(waitFor(() -> details.findViewById(R.id.artical_praise_im).isClickable(), 5000));
        details.findViewById(R.id.artical_praise_im).performClick();
        assertTrue(waitFor(() -> praisedOnServer() == 0, 10000));
    }

    @Test
    public void commentOpensTheCommentsWithTheInput() {
        DHCommunityArticalDetailsActivity details = open();
        details.findViewById(R.id.artical_comment_tv).performClick();
        Intent comments = shadowOf(details).getNextStartedActivity();
        assertEquals("com.pelrador.app.dhertool.community.comment.DHMessageActivity", comments.getComponent().getClassName());
        assertEquals(articleId, comments.getIntExtra("community_message_id", -1));
        assertTrue(comments.getBooleanExtra("comment_show_input", false));
    }

    /**
     * A double tap on the picture praises with the big heart, and a second one undoes it; a
     * picture served over https is as live as one over http.
     */
    @Test
    public void doubleTapPraisesWithTheHeart() throws Exception {
        // A second article whose picture URL uses https; its id replaces articleId, so the rest of
        // this test works on it.
        JSONObject secure = CommunityTestSupport.post("/article/add_v2", new JSONObject()
                .put("img", "https://img.cdn.example/gen/640x480/88aacc/secure.png").put("content", "Harbour")
                .put("type", 1).put("size", "640x480"), author.guid, author.sid);
        articleId = secure.getJSONObject("data").getInt("id");
        DHCommunityArticalDetailsActivity details = open();
        View image = details.findViewById(R.id.article_large_im);
        doubleTap(image);
        TextView row = (TextView) details.findViewById(R.id.artical_praise_count_tv);
        // With the viewer as the only praiser, the row shows the nickname "grace" and not a count.
        assertTrue(waitFor(() -> "grace".equals(row.getText().toString()), 10000));
        assertEquals(1, praisedOnServer());
        ImageView heart = (ImageView) details.findViewById(R.id.artical_praise_head_im);
        // The large heart must be built from the filled like drawable resource.
        assertEquals(R.drawable.dm_post_like_fill_large, shadowOf(heart.getDrawable()).getCreatedFromResId());
        doubleTap(image);
        assertTrue(waitFor(() -> praisedOnServer() == 0, 10000));
    }

    /** More than ten praisers: the row shows the count and opens the praisers, who page by twenty. */
    @Test
    public void manyPraisersOpenThePagedPraiserList() throws Exception {
        // Twenty-three praisers, more than ten, so the row shows a count that links to the list.
        for (int k = 0; k < 23; k++) {
            MiscTestSupport.login("fan" + k);
            CommunityFixtures.call(cb -> DanmoApi.praiseArticle(articleId, app, cb));
        }
        CommunityTestSupport.signIn(viewer);
        DHCommunityArticalDetailsActivity details = open();
        TextView row = (TextView) details.findViewById(R.id.artical_praise_count_tv);
        assertTrue(row.getText().toString(), row.getText().toString().startsWith("23"));
        Spanned linked = (Spanned) row.getText();
        // The first clickable span in the row is clicked directly, as a touch on the linked text
        // would do.
        linked.getSpans(0, linked.length(), ClickableSpan.class)[0].onClick(row);
        Intent started = shadowOf(details).getNextStartedActivity();
        assertEquals(DHPraiseUserActivity.class.getName(), started.getComponent().getClassName());

        DHPraiseUserActivity praisers = CommunityTestSupport.launch(started);
        // The list is part of the page the loading pager shows once the first answer is in.
        assertTrue(waitFor(() -> praisers.findViewById(R.id.pull_refresh_list) != null, 10000));
        ListView list = (ListView) ((PullToRefreshListView) praisers.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        // At least twenty rows means the first page has loaded; pulling to the bottom must then
        // bring the total to all twenty-three.
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 20, 10000));
        praisers.onPullToBottom();
        assertTrue(waitFor(() -> list.getAdapter().getCount() >= 23, 10000));
    }

    /**
     * Sends two down-and-up pairs at the same point with no delay between them, so they fall
     * within the double-tap window.
     */
    private static void doubleTap(View view) {
        for (int k = 0; k < 2; k++) {
            long now = SystemClock.uptimeMillis();
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
        }
    }

    /**
     * Returns -1 when the server call fails, so a waitFor loop keeps polling instead of failing on
     * an exception.
     */
    private int praisedOnServer() {
        try {
            return CommunityTestSupport.articleOnServer(viewer, articleId).getInt("praise");
        } catch (Exception e) {
            return -1;
        }
    }
}
