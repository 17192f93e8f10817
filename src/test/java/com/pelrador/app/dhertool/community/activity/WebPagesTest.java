package com.pelrador.app.dhertool.community.activity;

import android.content.Intent;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.common.mode.DHMode;
import com.pelrador.app.dhertool.community.CommunityTestSupport;
import com.pelrador.app.dhertool.community.comment.DHMessageActivity;
import com.pelrador.app.dhertool.community.utils.DHCommunityUtils;
import com.pelrador.app.dhertool.gallery.DHGalleryNewActivity;
import com.pelrador.app.dhertool.manager.DHMakeItemManager;
import com.pelrador.app.dhertool.misc.MiscTestSupport;
import com.pelrador.app.dhertool.util.AppHelper;
import com.umeng.socialize.controller.UMSocialService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;

import static com.pelrador.app.dhertool.community.CommunityTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The web pages, the activity page's JS bridge, and the dhertool:// links. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    @Before
    public void setUp() {
        CommunityTestSupport.setUp();
        // The mode is read by the make-item manager, a singleton that may hold an earlier test's context.
        MiscTestSupport.freshSingletons();
    }

    /** Calls a method of the page's JS bridge the way the page's script would. */
    private static void js(WebView web, String name, Object... args) throws Exception {
        // The bridge is whatever object the page registered under the name WebView, so it is
        // reached by reflection instead of by type.
        Object bridge = shadowOf(web).getJavascriptInterface("WebView");
        for (Method m : bridge.getClass().getMethods()) {
            // Matching uses only the name and the parameter count, so the boxed arguments must fit
            // that method's parameter types or invoke throws.
            if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                m.setAccessible(true);
                m.invoke(bridge, args);
                return;
            }
        }
        throw new AssertionError("no bridge method " + name);
    }

    private static String next(android.app.Activity from) {
        // Takes the next started intent off the queue, so each call looks at a later launch.
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void activityPageCarriesTheSessionAndItsScriptOpensTheAppsScreens() throws Exception {
        String sid = MiscTestSupport.login("walker").getSid();
        String url = "http://api.app.example/service/agreement";
        DHActivityWebViewActivity page = Robolectric.buildActivity(DHActivityWebViewActivity.class,
                new Intent().putExtra("url", url)).setup().get();
        WebView web = page.findViewById(R.id.webView);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // The logged-in session's sid is placed in the cookies for the page's address.
        assertTrue(CookieManager.getInstance().getCookie(url).contains("sid=" + sid));

        js(web, "startArtical", 7);
        Intent article = shadowOf(page).getNextStartedActivity();
        assertEquals(DHCommunityArticalDetailsActivity.class.getName(), article.getComponent().getClassName());
        // The article id reaches the details screen as the community_artical_id extra.
        assertEquals(7, article.getIntExtra("community_artical_id", 0));
        js(web, "startHashtag", "#sea");
        assertEquals(DHHashtagGridActivity.class.getName(), next(page));
        js(web, "startMovieMode", 2);
        assertEquals(DHGalleryNewActivity.class.getName(), next(page));
        // Besides opening the gallery, startMovieMode sets the make-item manager's mode to movie.
        assertEquals(DHMode.DHModeType.DHModeTypeMovie,
                DHMakeItemManager.getInstance(AppHelper.getContext()).getMode().getModeType());

        int shared = UMSocialService.SHARED.size();
        js(web, "shareToPlatformTitleDescLinkImg", 1, "Title", "Desc", "http://share.example/article/1",
                "http://img.cdn.example/gen/64x64/112233/a.png");
        // Waits up to 10000 ms for a new entry in the share record.
        assertTrue(waitFor(() -> UMSocialService.SHARED.size() > shared, 10000));

        js(web, "startLogin");
        assertEquals(DHLoginActivity.class.getName(), next(page));
        js(web, "startIndex");
        // startIndex closes the page instead of starting another screen.
        assertTrue(page.isFinishing());
    }

    @Test
    public void aLinkToAnotherSiteOpensInTheBrowserAndOneOnTheSameSiteInPlace() {
        DHActivityWebViewActivity page = Robolectric.buildActivity(DHActivityWebViewActivity.class,
                new Intent().putExtra("url", "http://api.app.example/service/agreement")).setup().get();
        WebView web = page.findViewById(R.id.webView);
        WebViewClient client = shadowOf(web).getWebViewClient();

        // For a link to another host the client returns true and starts a view intent, while the
        // WebView keeps its loaded address.
        assertTrue(client.shouldOverrideUrlLoading(web, "http://share.example/article/1"));
        Intent browser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://share.example/article/1", browser.getDataString());
        assertEquals("http://api.app.example/service/agreement", shadowOf(web).getLastLoadedUrl());

        // A link on the page's own host is loaded into the same WebView.
        client.shouldOverrideUrlLoading(web, "http://api.app.example/service/forget");
        assertEquals("http://api.app.example/service/forget", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void plainPageLoadsTheGivenAddress() {
        String url = "http://api.app.example/service/forget";
        DHWebViewActivity page = Robolectric.buildActivity(DHWebViewActivity.class,
                new Intent().putExtra("weburl", url)).setup().get();
        // This screen reads its address from the weburl extra, not the url extra the activity page
        // uses.
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.login_wb_find_psw)).getLastLoadedUrl());
    }

    @Test
    public void deepLinksOpenTheirScreens() {
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        // DHCommunityUtils starts screens from the activity given to it, so every launch shows up
        // on the host's shadow.
        DHCommunityUtils utils = new DHCommunityUtils(host);

        // Arguments follow ':' in the path; here 12 becomes the userUin extra.
        utils.startContentActivity("dhertool://userWithUin/:12");
        Intent home = shadowOf(host).getNextStartedActivity();
        assertEquals(DHCommunityHomePageActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(12, home.getIntExtra("userUin", 0));

        utils.startContentActivity("dhertool://userWithNick/:@anna");
        // The '@' before the nickname is dropped.
        assertEquals("anna", shadowOf(host).getNextStartedActivity().getStringExtra("nickName"));

        utils.startContentActivity("dhertool://work/comment/:3/:7");
        Intent comment = shadowOf(host).getNextStartedActivity();
        assertEquals(DHMessageActivity.class.getName(), comment.getComponent().getClassName());
        assertEquals(3, comment.getIntExtra("community_message_id", 0));
        // A comment link opens the message screen with the first number as message id and the
        // input shown.
        assertTrue(comment.getBooleanExtra("comment_show_input", false));

        utils.startContentActivity("dhertool://work/praise/users/:3");
        assertEquals(DHPraiseUserActivity.class.getName(), next(host));
        utils.startContentActivity("dhertool://work/:3");
        assertEquals(DHCommunityArticalDetailsActivity.class.getName(), next(host));
        utils.startContentActivity("dhertool://tagsByRecommand");
        assertEquals(DHHashtagListActivity.class.getName(), next(host));
        utils.startContentActivity("dhertool://webView/:http://app.example");
        assertEquals(DHActivityWebViewActivity.class.getName(), next(host));

        // A maker link for Movie opens the gallery and sets the manager's mode to movie.
        utils.startContentActivity("dhertool://maker/:Movie/:1");
        assertEquals(DHGalleryNewActivity.class.getName(), next(host));
        assertEquals(DHMode.DHModeType.DHModeTypeMovie,
                DHMakeItemManager.getInstance(AppHelper.getContext()).getMode().getModeType());
    }
}
