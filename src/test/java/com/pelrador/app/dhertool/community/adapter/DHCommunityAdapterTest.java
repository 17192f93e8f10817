/*
 * Robolectric test of the community list adapter's card: an article is fetched from the stub
 * server and rendered twice, changing only its image. With an https picture, tapping the avatar
 * starts the home page activity. With a local file path, the tap starts nothing.
 */
package com.pelrador.app.dhertool.community.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;
import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.api.DanmoApi;
import com.pelrador.app.dhertool.community.CommunityFixtures;
import com.pelrador.app.dhertool.community.activity.DHCommunityHomePageActivity;
import com.pelrador.app.dhertool.community.bean.DHArticleBean;
import com.pelrador.app.dhertool.misc.MiscTestSupport;
import com.pelrador.app.dhertool.util.AppHelper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DHCommunityAdapterTest {

    @BeforeClass
    public static void server() {
        // One stub server serves every test in the class. Each test clears its data with reset
        // instead of restarting it.
        StubServer.start();
    }

    /** A card whose picture is on the server, by http or https, is live; a local picture is not. */
    @Test
    public void httpsPicturesAreTreatedAsPostedOnes() {
        // Clears articles and accounts left by earlier tests, so the single post below is element
        // 0 of the latest list.
        StubServer.reset();
        MiscTestSupport.login("secure");
        CommunityFixtures.post("plain");
        // The raw response is turned back into text and parsed with Gson, so the adapter gets the
        // same bean type the app builds from the network.
        Object latest = CommunityFixtures.call(cb -> DanmoApi.latestArticles(0, 10, AppHelper.getContext(), cb));
        DHArticleBean.ArticleDataListDetails article =
                new Gson().fromJson(latest.toString(), DHArticleBean.class).data.get(0);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ListView parent = new ListView(activity);

        // Only the scheme matters here. The next block keeps the same article and swaps in a
        // device path, so the image is the one thing that differs between the two cards.
        article.image = "https://img.cdn.example/gen/640x480/5b8fd6/p.png";
        java.util.List<DHArticleBean.ArticleDataListDetails> items = new java.util.ArrayList<>();
        items.add(article);
        // A null convertView makes the adapter inflate a new card, so the second getView below
        // cannot reuse the first card's listeners.
        View card = new DHCommunityAdapter(activity, items, R.layout.dh_content_item_ui).getView(0, null, parent);
        card.findViewById(R.id.artical_avatar_im).performClick();
        assertEquals(DHCommunityHomePageActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // A device path stands for a picture not yet uploaded. The new adapter is built over the
        // same list after the change.
        article.image = "/sdcard/dh/unsent.jpg";
        card = new DHCommunityAdapter(activity, items, R.layout.dh_content_item_ui).getView(0, null, parent);
        card.findViewById(R.id.artical_avatar_im).performClick();
        // The first getNextStartedActivity call already consumed the earlier intent, so null here
        // means the second tap started nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
