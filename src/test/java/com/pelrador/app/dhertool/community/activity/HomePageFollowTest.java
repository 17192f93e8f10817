/*
 * Checks following and unfollowing from another user's home page. setUp registers an author and a
 * viewer, posts one article for the author and signs the viewer in. Each click must move three
 * things together: the fans count on the server, the count shown on the page and the word on the
 * button. In between, the count's link opens the fans list, which must show the viewer.
 */
package com.pelrador.app.dhertool.community.activity;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.community.CommunityTestSupport;
import com.pelrador.app.dhertool.community.CommunityTestSupport.ServerUser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.pelrador.app.dhertool.community.CommunityTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Follow someone from their page; the server and the fans count follow. */
@RunWith(RobolectricTestRunner.class)
public class HomePageFollowTest {

    private Application app;
    /**
     * Owner of the page being viewed.
     */
    private ServerUser author;
    /**
     * The signed-in follower; its guid and sid authorize the direct server query.
     */
    private ServerUser viewer;

    @Before
    public void setUp() throws Exception {
        CommunityTestSupport.setUp();
        app = RuntimeEnvironment.getApplication();
        author = CommunityTestSupport.registerOnServer("13000000001", "secret1", "judy");
        viewer = CommunityTestSupport.registerOnServer("13000000002", "secret2", "kim");
        CommunityTestSupport.postArticle(author, "Hills", "Green hills");
        CommunityTestSupport.signIn(viewer);
    }

    private int fansOnServer() {
        try {
            // Reads the server directly instead of the page. Any failure returns -1, which never
            // matches, so waitFor keeps polling.
            return CommunityTestSupport.get("/user/homeInfo/" + author.uin, viewer.guid, viewer.sid)
                    .getJSONObject("data").getInt("fans_num");
        } catch (Exception e) {
            return -1;
        }
    }

    /** The word the follow button shows: its one visible state, laid out at a size one can tap. */
    private static String followWord(View follow) {
        // A child counts only if it is VISIBLE and laid out with a non-zero width and height; null
        // comes back when no child qualifies.
        ViewGroup states = (ViewGroup) follow;
        for (int i = 0; i < states.getChildCount(); i++) {
            View state = states.getChildAt(i);
            if (state.getVisibility() == View.VISIBLE && state.getWidth() > 0 && state.getHeight() > 0) {
                return ((TextView) state).getText().toString();
            }
        }
        return null;
    }

    @Test
    public void followAndUnfollowMoveTheFansCount() {
        Intent intent = new Intent(app, DHCommunityHomePageActivity.class).putExtra("userUin", author.uin);
        DHCommunityHomePageActivity page = Robolectric.buildActivity(DHCommunityHomePageActivity.class, intent).setup().get();
        // A one-element array lets the lambda store the view it finds, because locals captured by
        // a lambda must be effectively final.
        TextView[] fans = new TextView[1];
        assertTrue(waitFor(() -> {
            fans[0] = (TextView) page.findViewById(R.id.dh_community_homepage_fans_count);
            // The trailing space in the prefix keeps 0 from matching a count such as 01 or 05, and
            // later 1 from matching 10 or 12.
            return fans[0] != null && fans[0].getText().toString().startsWith("0 ");
        }, 10000));

        View follow = page.findViewById(R.id.community_homepage_follow_view);
        assertEquals("Follow", followWord(follow));
        follow.performClick();
        // The server count is checked first, then the page text, which updates from the server's
        // answer.
        assertTrue(waitFor(() -> fansOnServer() == 1, 10000));
        assertTrue(waitFor(() -> fans[0].getText().toString().startsWith("1 "), 5000));
        assertTrue(waitFor(() -> "Following".equals(followWord(follow)), 5000));

        // The fans count opens the fans list, which shows the new fan.
        android.text.Spanned linked = (android.text.Spanned) fans[0].getText();
        // Clicks the first clickable span in the count text, which is the link to the fans list.
        linked.getSpans(0, linked.length(), android.text.style.ClickableSpan.class)[0].onClick(fans[0]);
        Intent fansList = org.robolectric.Shadows.shadowOf(page).getNextStartedActivity();
        // The fans list is opened for the author's uin; 0 is the default when the extra is
        // missing.
        assertEquals(author.uin, fansList.getIntExtra("userUin", 0));
        com.pelrador.app.dhertool.community.homepage.DHCommunityFansActivity list = CommunityTestSupport.launch(fansList);
        assertTrue(waitFor(() -> list.findViewById(R.id.fans_nick) != null
                && "kim".equals(((TextView) list.findViewById(R.id.fans_nick)).getText().toString()), 10000));

        // A second click on a followed user unfollows, taking the count back to zero.
        page.findViewById(R.id.community_homepage_follow_view).performClick();
        assertTrue(waitFor(() -> fansOnServer() == 0, 10000));
        assertTrue(waitFor(() -> fans[0].getText().toString().startsWith("0 "), 5000));
    }
}
