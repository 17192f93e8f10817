/*
 * Checks the notice and privacy settings against the community server for a newly registered,
 * signed-in user. The news test follows the app's round trip: the news screen starts the object
 * chooser with a request, the chooser finishes with its choice, and the test passes that result
 * back to the news screen with receiveResult. It then builds a new news screen to show that the
 * level is loaded from the server. The privacy test clears one switch and polls the server's
 * permission endpoint until it reflects the change.
 */
package com.pelrador.app.dhertool.community.setting;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.community.CommunityTestSupport;
import com.pelrador.app.dhertool.community.CommunityTestSupport.ServerUser;
import com.pelrador.app.dhertool.community.view.DHSwithView;
import com.pelrador.app.dhertool.community.view.DHWhiteItemVIew;
import com.pelrador.app.dhertool.util.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.pelrador.app.dhertool.community.CommunityTestSupport.launch;
import static com.pelrador.app.dhertool.community.CommunityTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Notice levels and the "others may see my praised" permission. */
@RunWith(RobolectricTestRunner.class)
public class NewsAndPrivacySettingsTest {

    /**
     * Application context used for strings and preferences.
     */
    private Application app;
    /**
     * Account registered and signed in before each test.
     */
    private ServerUser user;

    @Before
    public void setUp() throws Exception {
        CommunityTestSupport.setUp();
        app = RuntimeEnvironment.getApplication();
        user = CommunityTestSupport.registerOnServer("13300000001", "secret1", "erin");
        CommunityTestSupport.signIn(user);
    }

    /**
     * Reads the right-hand text of a DHWhiteItemVIew row; the cast fails if the id names a view of
     * another type.
     */
    private static String right(Activity activity, int id) {
        return ((DHWhiteItemVIew) activity.findViewById(id)).getRightText();
    }

    @Test
    public void commentNoticesForPeopleIFollowAreKeptByTheServer() throws Exception {
        DHSettingNewsActivity news = Robolectric.buildActivity(DHSettingNewsActivity.class).setup().get();
        String all = app.getString(R.string.DH_setting_news_object_all);
        // Before any change, the comment row must show the "all" level once the server's answer
        // has arrived.
        assertTrue(waitFor(() -> all.equals(right(news, R.id.setting_news_comment)), 10000));

        news.findViewById(R.id.setting_news_comment).performClick();
        Intent request = shadowOf(news).getNextStartedActivity();
        // The comment row's request must carry 12 under the "ObjectTyple" extra, spelled as the
        // code spells it.
        assertEquals(12, request.getIntExtra("ObjectTyple", -1));
        DHSettingNewsObjectActivity object = launch(request);
        object.findViewById(R.id.news_object_me_attend).performClick();
        // Waiting until the chooser is finishing makes sure its result intent is set before it is
        // read.
        assertTrue(waitFor(object::isFinishing, 10000));
        // Hands the chooser's result to the news screen as if returning from it; the row must then
        // show the followed-people level without reloading.
        shadowOf(news).receiveResult(request, Activity.RESULT_OK, shadowOf(object).getResultIntent());
        String followed = app.getString(R.string.DH_setting_news_object_me_attentd);
        assertEquals(followed, right(news, R.id.setting_news_comment));
        // The server must now hold 1 for comment notices.
        assertEquals(1, CommunityTestSupport.get("/setting/getMessage", user.guid, user.sid)
                .getJSONObject("data").getInt("comment"));

        // Leave and come back: the level comes from the server.
        DHSettingNewsActivity again = Robolectric.buildActivity(DHSettingNewsActivity.class).setup().get();
        assertTrue(waitFor(() -> followed.equals(right(again, R.id.setting_news_comment)), 10000));

        // The local push switch is a preference.
        ((DHSwithView) again.findViewById(R.id.setting_news_accept_notifica)).setChecked(false);
        // The default of true makes the check fail unless the switch wrote false.
        assertFalse(PreferenceUtils.getBoolean(app, "acceptNewMessagePush", true));
    }

    @Test
    public void othersMayNoLongerSeeMyPraised() throws Exception {
        DHSettingPrivacyActivity privacy = Robolectric.buildActivity(DHSettingPrivacyActivity.class).setup().get();
        DHSwithView allow = (DHSwithView) privacy.findViewById(R.id.community_allow_browse);
        // The switch must first show the server's allowed state before it is cleared.
        assertTrue(waitFor(allow::isCheck, 10000));
        allow.setChecked(false);
        assertTrue(waitFor(() -> {
            try {
                return !CommunityTestSupport.get("/setting/getPermission", user.guid, user.sid)
                        .getJSONObject("data").getBoolean("viewMyPraise");
            } catch (Exception e) {
                // A failed request counts as not yet, so the poll keeps trying until its 10
                // seconds run out.
                return false;
            }
        }, 10000));
    }
}
