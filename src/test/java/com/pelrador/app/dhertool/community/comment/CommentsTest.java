/*
 * Robolectric tests of the comment screen for one article, driven through its expandable list, the
 * input box and the row popup. setUp has heidi post the article and then switches to ivan, so
 * ivan's own comments and heidi's row can be told apart. Helpers open the screen, find a group by
 * its shown text, tap a group's row to get its popup, and read the comments back from the stub
 * server to check what the UI sent. Every test opens the screen only after setUp, and the later
 * checks poll with waitFor because the network calls finish asynchronously.
 */
package com.pelrador.app.dhertool.community.comment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.api.DanmoApi;
import com.pelrador.app.dhertool.common.pulltorefresh.PullToRefreshExpandableListView;
import com.pelrador.app.dhertool.community.CommunityFixtures;
import com.pelrador.app.dhertool.community.CommunityTestSupport;
import com.pelrador.app.dhertool.misc.MiscTestSupport;
import com.pelrador.app.dhertool.util.AppHelper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static com.pelrador.app.dhertool.misc.MiscTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The comments of an article: comment, reply through the row's popup, delete, paging, tag history. */
@RunWith(RobolectricTestRunner.class)
public class CommentsTest {

    @Before
    public void setUp() {
        // Must run before the logins. The order of the calls fixes who wrote the article (heidi)
        // and who is acting (ivan).
        CommunityTestSupport.setUp();
        MiscTestSupport.login("heidi");
        CommunityFixtures.post("Boats #sea");
        MiscTestSupport.login("ivan");
    }

    private static DHMessageActivity open() {
        // The article id 1 here is the same id commentsOnServer queries. The tests therefore
        // depend on the setUp post receiving id 1.
        Intent intent = new Intent(AppHelper.getContext(), DHMessageActivity.class)
                .putExtra("community_message_id", 1).putExtra("community_artical_uin", 10001);
        DHMessageActivity messages = Robolectric.buildActivity(DHMessageActivity.class, intent).setup().get();
        // The article's own text shows as a list group. Waiting for it means the first page of
        // comments has loaded, not just that the view exists.
        assertTrue(waitFor(() -> list(messages) != null && list(messages).getExpandableListAdapter() != null
                && groupOf(messages, "Boats #sea") >= 0));
        return messages;
    }

    private static ExpandableListView list(DHMessageActivity messages) {
        // Returns null until the layout holds the pull-to-refresh view, so the waitFor conditions
        // can poll without throwing.
        PullToRefreshExpandableListView pull = messages.findViewById(R.id.message_list);
        return pull == null ? null : (ExpandableListView) pull.getRefreshableView();
    }

    /** The group whose comment text is content, as the list shows it; -1 when absent. */
    private static int groupOf(DHMessageActivity messages, String content) {
        ExpandableListView list = list(messages);
        for (int g = 0; g < list.getExpandableListAdapter().getGroupCount(); g++) {
            // Builds a new view for each group instead of reading on-screen children, so groups
            // scrolled out of view are still found. The match uses contains and returns the first
            // hit, so a search text that is part of an earlier row's text resolves to that row.
            View row = list.getExpandableListAdapter().getGroupView(g, true, null, list);
            TextView text = row.findViewById(R.id.commentListViewItem_commentContent_tv);
            if (text != null && text.getText().toString().contains(content)) {
                return g;
            }
        }
        return -1;
    }

    /** Taps the row of group g and answers the popup it opens. */
    private static PopupWindow tapGroup(DHMessageActivity messages, int g) {
        ExpandableListView list = list(messages);
        // Converts the group to its flat list position. ListView positions also count header
        // views, so those are added for the click. getChildAt indexes only attached children, so
        // the first visible position is subtracted. Example: flat 2, one header, first visible 0
        // gives click position 3 and child 3.
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(g));
        View row = list.getChildAt(flat + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
        list.performItemClick(row, flat + list.getHeaderViewsCount(), 0);
        // Takes the most recent popup the application saw, which assumes the click above opened a
        // new one.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static JSONArray commentsOnServer() throws Exception {
        Object r = CommunityFixtures.call(cb -> DanmoApi.commentList(1, 0, AppHelper.getContext(), cb));
        // The comment list sits under data.commentList. Each entry carries its replies in a
        // subComment array.
        return new JSONObject(r.toString()).getJSONObject("data").getJSONArray("commentList");
    }

    private static void send(DHMessageActivity messages, String text) {
        ((EditText) messages.findViewById(R.id.message_editext)).setText(text);
        // Sends whatever the input holds. In reply mode that text goes to the chosen comment
        // instead of the article.
        messages.findViewById(R.id.message_send_bt).performClick();
    }

    @Test
    public void commentThenReplyFromTheRowPopupThenDeleteOwnComment() throws Exception {
        DHMessageActivity messages = open();
        send(messages, "Lovely light");
        assertTrue(waitFor(() -> groupOf(messages, "Lovely light") >= 0));

        PopupWindow popup = tapGroup(messages, groupOf(messages, "Lovely light"));
        // For a comment by the logged-in user the report view is shown. The steps below use it to
        // delete.
        assertTrue(popup.getContentView().findViewById(R.id.dh_communitye_comment_dialog_report).isShown());
        popup.getContentView().findViewById(R.id.dh_communitye_comment_dialog_comment).performClick();
        EditText input = messages.findViewById(R.id.message_editext);
        // Choosing comment in the popup puts the input into reply mode, and its hint ends with the
        // author's nick.
        assertTrue(input.getHint().toString().endsWith("ivan"));
        send(messages, "Thanks #harbour");
        // The reply becomes a child of its group rather than a new group. The group is looked up
        // again on each poll because its index can move.
        assertTrue(waitFor(() -> list(messages).getExpandableListAdapter()
                .getChildrenCount(groupOf(messages, "Lovely light")) == 1));
        // Confirms on the server side that the reply was stored under the first comment as a
        // subComment, not as a top-level comment.
        assertEquals("Thanks #harbour", commentsOnServer().getJSONObject(0).getJSONArray("subComment")
                .getJSONObject(0).getString("content"));

        popup = tapGroup(messages, groupOf(messages, "Lovely light"));
        popup.getContentView().findViewById(R.id.dh_communitye_comment_dialog_report).performClick();
        AlertDialog sure = ShadowAlertDialog.getLatestAlertDialog();
        // Deletion waits for the positive button of the confirmation dialog. Without confirming,
        // the row would stay.
        sure.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(waitFor(() -> groupOf(messages, "Lovely light") < 0));
        // One top-level entry is left once the comment and its reply are gone.
        assertEquals(1, commentsOnServer().length());
    }

    /** Another's comment offers no delete; the tags used before are offered when a # is typed. */
    @Test
    public void othersCommentsCannotBeDeletedAndUsedTagsAreOffered() {
        DHMessageActivity first = open();
        // Heidi's row belongs to someone else, so its popup hides the delete entry and only offers
        // a reply.
        PopupWindow popup = tapGroup(first, groupOf(first, "Boats #sea"));
        assertFalse(popup.getContentView().findViewById(R.id.dh_communitye_comment_dialog_report).isShown());
        popup.getContentView().findViewById(R.id.dh_communitye_comment_dialog_comment).performClick();
        send(first, "Nice #harbour");
        assertTrue(waitFor(() -> list(first).getExpandableListAdapter().getChildrenCount(groupOf(first, "Boats #sea")) == 1));

        // A second screen loads the tag history from scratch, so the suggestions reflect the reply
        // just sent, not state held by the first screen.
        DHMessageActivity second = open();
        EditText input = second.findViewById(R.id.message_editext);
        input.setText("Me too ");
        input.setSelection(input.length());
        // The # is inserted at the cursor after the text is set, so the suggestion list sees a
        // fresh # at the selection end, as when typing.
        input.getText().insert(input.getSelectionEnd(), "#");
        ListView tags = second.findViewById(R.id.message_hashtag_lv);
        assertTrue(waitFor(tags::isShown));
        assertEquals(1, tags.getAdapter().getCount());
        tags.performItemClick(tags.getAdapter().getView(0, null, tags), 0, 0);
        // Picking the suggestion completes the lone # into the full tag, leaving the earlier text
        // unchanged.
        assertEquals("Me too #harbour", input.getText().toString());
    }

    /** More than a page of comments: reaching the bottom loads the rest. */
    @Test
    public void theBottomLoadsTheNextPage() {
        // Adds 20 comments straight through the API before the screen opens. The loop value is
        // copied into a final local so the lambda can capture it.
        for (int k = 0; k < 20; k++) {
            final String text = "note " + k;
            CommunityFixtures.call(cb -> DanmoApi.addComment(1, text, AppHelper.getContext(), cb));
        }
        DHMessageActivity messages = open();
        ExpandableListView list = list(messages);
        int last = list.getExpandableListAdapter().getGroupCount() - 1;
        // With the article row there are 21 groups on the server. A last index below 20 shows the
        // first load stopped short of all of them.
        assertTrue(last < 20);
        list.getExpandableListAdapter().getGroupView(last, true, null, list)
                .findViewById(R.id.commentListViewItem_load_more_root).performClick();
        // 21 is the 20 notes plus the article row once the second page is appended.
        assertTrue(waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 21));
    }
}
