package com.pelrador.app.dhertool.community.comment;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.community.CommunityTestSupport;
import com.pelrador.app.dhertool.community.CommunityTestSupport.ServerUser;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static com.pelrador.app.dhertool.community.CommunityTestSupport.waitFor;
import static org.junit.Assert.assertTrue;

/** Issue 6, job 2: comment on an article, reply to the comment, delete it. */
@RunWith(RobolectricTestRunner.class)
public class CommentsTest {

    private Application app;
    private ServerUser viewer;
    private int articleId;

    @Before
    public void setUp() throws Exception {
        CommunityTestSupport.setUp();
        app = RuntimeEnvironment.getApplication();
        ServerUser author = CommunityTestSupport.registerOnServer("13100000001", "secret1", "heidi");
        viewer = CommunityTestSupport.registerOnServer("13100000002", "secret2", "ivan");
        articleId = CommunityTestSupport.postArticle(author, "Harbour", "Boats #sea");
        CommunityTestSupport.signIn(viewer);
    }

    private JSONArray commentsOnServer() throws Exception {
        return CommunityTestSupport.get("/comment/list_v2/" + articleId + "-0", viewer.guid, viewer.sid)
                .getJSONObject("data").getJSONArray("commentList");
    }

    private int indexOf(DHMessageActivity activity, String content) {
        for (int i = 0; i < activity.mCommentDatas.size(); i++) {
            if (content.equals(activity.mCommentDatas.get(i).content)) {
                return i;
            }
        }
        return -1;
    }

    private boolean onServer(String content) {
        try {
            JSONArray list = commentsOnServer();
            for (int i = 0; i < list.length(); i++) {
                JSONObject c = list.getJSONObject(i);
                if (content.equals(c.optString("content"))) {
                    return true;
                }
                JSONArray subs = c.optJSONArray("subComment");
                for (int k = 0; subs != null && k < subs.length(); k++) {
                    if (content.equals(subs.getJSONObject(k).optString("content"))) {
                        return true;
                    }
                }
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    @Test
    public void commentReplyAndDelete() {
        Intent intent = new Intent(app, DHMessageActivity.class).putExtra("community_message_id", articleId)
                .putExtra("comment_show_input", true);
        DHMessageActivity messages = Robolectric.buildActivity(DHMessageActivity.class, intent).setup().get();
        assertTrue(waitFor(() -> indexOf(messages, "Boats #sea") >= 0, 10000));

        EditText input = (EditText) messages.findViewById(R.id.message_editext);
        input.setText("Lovely light");
        messages.findViewById(R.id.message_send_bt).performClick();
        assertTrue(waitFor(() -> onServer("Lovely light"), 10000));
        // Pull to refresh shows it in the list.
        messages.onRefresh(null);
        assertTrue(waitFor(() -> indexOf(messages, "Lovely light") >= 0, 10000));

        messages.onItemCommentClick(indexOf(messages, "Lovely light"), -1);
        input.setText("Thanks!");
        messages.findViewById(R.id.message_send_bt).performClick();
        assertTrue(waitFor(() -> onServer("Thanks!"), 10000));

        messages.onItemDeleteClick(indexOf(messages, "Lovely light"), -1, false);
        AlertDialog sure = ShadowAlertDialog.getLatestAlertDialog();
        sure.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(waitFor(() -> !onServer("Lovely light"), 10000));
    }
}
