/*
 * Checks how a picture six times taller than wide is shown in two places. In a user's home page
 * feed, only part of the picture fits its row, and an expand bar opens the detail screen. In the
 * detail screen, a picture not yet stored first fails to load and reload is offered; once the
 * picture is stored, it fills the width at full height. store() puts a generated PNG into the
 * upload store under a key so the image host serves it afterwards. The tests rely on storing
 * before the load they check.
 */
package com.pelrador.app.dhertool.community.activity;

import android.content.Intent;
import android.view.View;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.community.CommunityTestSupport;
import com.pelrador.app.dhertool.community.bean.DHArticleBean;
import com.pelrador.app.dhertool.util.AppHelper;
import com.pelrador.app.dhertool.util.ScreenUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import static com.pelrador.app.dhertool.community.CommunityTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A tall picture shown across the width, with reload after a failed load. */
@RunWith(RobolectricTestRunner.class)
public class LongImageTest {

    @Before
    public void setUp() {
        CommunityTestSupport.setUp();
    }

    /** Stores a tall picture under key in the image store (as an upload would). */
    private static void store(String key) throws Exception {
        // The bytes come from the image host's generator path, which names the 300x1800 size both
        // tests assume.
        byte[] png;
        try (InputStream in = new URL("http://img.cdn.example/gen/300x1800/88aacc/long.png").openStream()) {
            png = in.readAllBytes();
        }
        HttpURLConnection c = (HttpURLConnection) new URL("http://upload.stub.example/" + key).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(png);
        }
        // Any status other than 200 fails the test here, before a screen tries to load the key.
        assertEquals(200, c.getResponseCode());
    }

    /** A tall picture's row shows its top and a bar that opens the whole picture. */
    @Test
    public void aTallPicturesRowOffersTheLongImageView() throws Exception {
        // nanoTime makes the key unique per run, so an image stored earlier under the same key
        // cannot satisfy the load.
        String key = "commc/tall-" + System.nanoTime() + ".png";
        store(key);
        CommunityTestSupport.ServerUser author = CommunityTestSupport.registerOnServer("13300000001", "secret1", "tess");
        // The article is added straight through the API with size "300x1800" (width by height),
        // the size the feed row is expected to be sized from.
        CommunityTestSupport.post("/article/add_v2", new org.json.JSONObject().put("img", "http://img.cdn.example/" + key)
                .put("content", "Tower").put("type", 1).put("size", "300x1800"), author.guid, author.sid);
        CommunityTestSupport.signIn(author);
        DHCommunityHomePageActivity page = Robolectric.buildActivity(DHCommunityHomePageActivity.class,
                new Intent().putExtra("userUin", author.uin)).setup().get();
        // The expand bar is looked up again inside the lambda on each poll because it may not
        // exist until the feed has loaded.
        assertTrue(waitFor(() -> page.findViewById(R.id.artical_expand_ll) != null
                && page.findViewById(R.id.artical_expand_ll).isShown(), 10000));
        View row = page.findViewById(R.id.artical_lager_im);
        // Scaled to the screen width, the picture would be 6 widths tall. The row is instead
        // expected at 4/3 of the width: a 480 width gives 640. The delta of 1 allows for rounding
        // in the integer division.
        assertEquals(ScreenUtils.getScreenWidth(AppHelper.getContext()) * 4 / 3, row.getLayoutParams().height, 1);

        page.findViewById(R.id.artical_expand_ll).performClick();
        Intent whole = org.robolectric.Shadows.shadowOf(page).getNextStartedActivity();
        assertEquals(DHCommunityContentDetailsActivity.class.getName(), whole.getComponent().getClassName());
        // The detail screen receives the article as a Serializable extra, and its image must be
        // the exact address that was posted.
        DHArticleBean.ArticleDataListDetails shown = (DHArticleBean.ArticleDataListDetails) whole.getSerializableExtra("articleDataDetails");
        assertEquals("http://img.cdn.example/" + key, shown.image);
    }

    @Test
    public void failedLoadOffersReloadThenTheTallPictureFillsTheWidth() throws Exception {
        DHArticleBean.ArticleDataListDetails article = new DHArticleBean.ArticleDataListDetails();
        // Nothing is stored under this key before the page opens, so the first load fails and the
        // reload button appears.
        article.image = "http://img.cdn.example/commc/long-" + System.nanoTime() + ".png";
        article.width = 300;
        article.height = 1800;
        DHCommunityContentDetailsActivity page = Robolectric.buildActivity(DHCommunityContentDetailsActivity.class,
                new Intent().putExtra("articleDataDetails", article)).setup().get();
        View image = page.findViewById(R.id.artical_lager_im);
        View reload = page.findViewById(R.id.artical_lager_reload);
        assertTrue(waitFor(() -> reload.getVisibility() == View.VISIBLE, 10000));
        // While reload is offered, the image view stays gone.
        assertEquals(View.GONE, image.getVisibility());

        // Stripping the image host prefix gives the same key that store() writes under, so the
        // reload finds the picture.
        store(article.image.substring("http://img.cdn.example/".length()));
        reload.performClick();
        assertTrue(waitFor(() -> image.getVisibility() == View.VISIBLE, 10000));
        assertEquals(View.GONE, page.findViewById(R.id.artical_lager_pb).getVisibility());
        assertEquals(View.GONE, reload.getVisibility());
        // With width 300 and height 1800 the height is width × 1800 / 300, exactly 6 screen
        // widths, so no tolerance is given.
        assertEquals(ScreenUtils.getScreenWidth(AppHelper.getContext()) * 6, image.getLayoutParams().height);
    }
}
