/*
 * Searches people by nickname on DHCommunitySerchFriendActivity, against three accounts that setUp
 * creates by logging each in turn. search() submits text the way the keyboard does. The test then
 * reads the screen's listData and emptyTextView fields to check a match, opening a result's home
 * page and the empty message.
 */
package com.pelrador.app.dhertool.community.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.common.pulltorefresh.PullToRefreshListView;
import com.pelrador.app.dhertool.community.CommunityTestSupport;
import com.pelrador.app.dhertool.misc.MiscTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.pelrador.app.dhertool.misc.MiscTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The search screen (dhertool://find): people by nickname, each opening their home page. */
@RunWith(RobolectricTestRunner.class)
public class SearchFriendTest {

    @Before
    public void setUp() {
        CommunityTestSupport.setUp();
        MiscTestSupport.login("annabel");
        MiscTestSupport.login("joanna");
        MiscTestSupport.login("searcher");
    }

    private static void search(DHCommunitySerchFriendActivity screen, String text) {
        EditText input = screen.findViewById(R.id.friend_seach_et);
        input.requestFocus();
        // The shadow is told the input has focus as well, so the screen sees it as the focused
        // view when the key events arrive.
        shadowOf(screen).setCurrentFocus(input);
        input.setText(text);
        // A full Enter press, down then up, is what submits the search.
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }

    @Test
    public void findsPeopleByNickAndOpensTheirPage() {
        DHCommunitySerchFriendActivity screen = Robolectric.buildActivity(DHCommunitySerchFriendActivity.class).setup().get();
        search(screen, "ann");
        ListView rows = (ListView) ((PullToRefreshListView) screen.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        // Two of the three nicknames contain "ann"; the searcher's does not.
        assertTrue(waitFor(() -> screen.listData.size() == 2));
        assertEquals("annabel", screen.listData.get(0).nick);

        // Position 1 opens the first result, so list positions run one ahead of listData indexes.
        rows.performItemClick(null, 1, 0);
        Intent home = shadowOf(screen).getNextStartedActivity();
        assertEquals(DHCommunityHomePageActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(screen.listData.get(0).uin, home.getIntExtra("userUin", 0));

        search(screen, "nobody");
        // The empty message is the format string filled with the query that found nothing.
        String none = String.format(screen.getString(R.string.dh_page_find_empty), "nobody");
        assertTrue(waitFor(() -> screen.emptyTextView != null && screen.emptyTextView.isShown()
                && none.equals(screen.emptyTextView.getText().toString())));
    }
}
