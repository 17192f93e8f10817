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
import static org.junit.Assert.assertTrue;

/** Issue 6, job 5: follow someone from their page; the server and the fans count follow. */
@RunWith(RobolectricTestRunner.class)
public class HomePageFollowTest {

    private Application app;
    private ServerUser author;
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
            return CommunityTestSupport.get("/user/homeInfo/" + author.uin, viewer.guid, viewer.sid)
                    .getJSONObject("data").getInt("fans_num");
        } catch (Exception e) {
            return -1;
        }
    }

    @Test
    public void followAndUnfollowMoveTheFansCount() {
        Intent intent = new Intent(app, DHCommunityHomePageActivity.class).putExtra("userUin", author.uin);
        DHCommunityHomePageActivity page = Robolectric.buildActivity(DHCommunityHomePageActivity.class, intent).setup().get();
        TextView[] fans = new TextView[1];
        assertTrue(waitFor(() -> {
            fans[0] = (TextView) page.findViewById(R.id.dh_community_homepage_fans_count);
            return fans[0] != null && fans[0].getText().toString().startsWith("0 ");
        }, 10000));

        page.findViewById(R.id.community_homepage_follow_view).performClick();
        assertTrue(waitFor(() -> fansOnServer() == 1, 10000));
        assertTrue(waitFor(() -> fans[0].getText().toString().startsWith("1 "), 5000));

        page.findViewById(R.id.community_homepage_follow_view).performClick();
        assertTrue(waitFor(() -> fansOnServer() == 0, 10000));
        assertTrue(waitFor(() -> fans[0].getText().toString().startsWith("0 "), 5000));
    }
}
