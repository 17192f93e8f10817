package com.pelrador.app.dhertool.community.activity;

import android.app.Application;
import android.content.Intent;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.community.CommunityTestSupport;
import com.pelrador.app.dhertool.community.CommunityTestSupport.ServerUser;
import com.pelrador.app.dhertool.community.bean.DHArticleBean;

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

/** Issue 6, job 3: the more sheet deletes one's own article (and tells the feeds). */
@RunWith(RobolectricTestRunner.class)
public class MoreSheetTest {

    private Application app;
    private ServerUser me;
    private int articleId;

    @Before
    public void setUp() throws Exception {
        CommunityTestSupport.setUp();
        app = RuntimeEnvironment.getApplication();
        me = CommunityTestSupport.registerOnServer("12900000001", "secret1", "lena");
        articleId = CommunityTestSupport.postArticle(me, "Mine", "My own post");
        CommunityTestSupport.signIn(me);
    }

    private DHCommunitymMoreActivity open() throws Exception {
        JSONObject json = CommunityTestSupport.articleOnServer(me, articleId);
        DHArticleBean.ArticleDataListDetails details = new com.google.gson.Gson()
                .fromJson(json.toString(), DHArticleBean.ArticleDataListDetails.class);
        Intent intent = new Intent(app, DHCommunitymMoreActivity.class).putExtra("articleDataDetails", details);
        return Robolectric.buildActivity(DHCommunitymMoreActivity.class, intent).setup().get();
    }

    @Test
    public void deletingOwnArticleRemovesItAndTellsTheFeeds() throws Exception {
        DHCommunitymMoreActivity more = open();
        more.findViewById(R.id.dh_more_opera_rootView_delete).performClick();
        assertTrue(waitFor(more::isFinishing, 10000));
        boolean told = false;
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            told |= "deleteArtical".equals(sent.getAction());
        }
        assertTrue(told);
        JSONObject mine = CommunityTestSupport.get("/article/userList/" + me.uin + "-0", me.guid, me.sid);
        assertEquals(0, mine.getJSONArray("data").length());
    }
}
