package com.pelrador.app.dhertool.community.activity;

import android.app.Application;
import android.content.Intent;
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
import static org.robolectric.Shadows.shadowOf;

/** Issue 6, job 1: an article's details, praised and un-praised on the server, and its comments. */
@RunWith(RobolectricTestRunner.class)
public class ArticleDetailsTest {

    private Application app;
    private ServerUser author;
    private ServerUser viewer;
    private int articleId;

    @Before
    public void setUp() throws Exception {
        CommunityTestSupport.setUp();
        app = RuntimeEnvironment.getApplication();
        author = CommunityTestSupport.registerOnServer("13200000001", "secret1", "frank");
        viewer = CommunityTestSupport.registerOnServer("13200000002", "secret2", "grace");
        articleId = CommunityTestSupport.postArticle(author, "Sunset", "A walk by the sea #beach");
        CommunityTestSupport.signIn(viewer);
    }

    private DHCommunityArticalDetailsActivity open() {
        Intent intent = new Intent(app, DHCommunityArticalDetailsActivity.class)
                .putExtra("community_artical_id", articleId);
        DHCommunityArticalDetailsActivity details = Robolectric.buildActivity(DHCommunityArticalDetailsActivity.class, intent)
                .setup().get();
        assertTrue(waitFor(() -> {
            TextView nick = (TextView) details.findViewById(R.id.artical_nickname_tv);
            return nick != null && "frank".equals(nick.getText().toString());
        }, 10000));
        return details;
    }

    @Test
    public void praiseAndUndoReachTheServer() throws Exception {
        DHCommunityArticalDetailsActivity details = open();
        details.findViewById(R.id.artical_praise_im).performClick();
        assertTrue(waitFor(() -> praisedOnServer() == 1, 10000));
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

    private int praisedOnServer() {
        try {
            return CommunityTestSupport.articleOnServer(viewer, articleId).getInt("praise");
        } catch (Exception e) {
            return -1;
        }
    }
}
