/*
 * Exercises the more sheet against the stub server that CommunityTestSupport prepares. setUp logs
 * in lena, posts one article and fetches it back, parsing the reply's data object into the same
 * bean the feed uses. The tests open the sheet with that bean, either through a feed card's button
 * or directly with an articleDataDetails extra. Which of delete or report shows follows whether
 * the logged-in user wrote the article.
 */
package com.pelrador.app.dhertool.community.activity;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.pelrador.app.dhertool.AppConstants;
import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.api.DanmoApi;
import com.pelrador.app.dhertool.community.CommunityFixtures;
import com.pelrador.app.dhertool.community.CommunityTestSupport;
import com.pelrador.app.dhertool.community.adapter.DHCommunityAdapter;
import com.pelrador.app.dhertool.community.bean.DHArticleBean;
import com.pelrador.app.dhertool.misc.MiscTestSupport;
import com.pelrador.app.dhertool.util.AppHelper;
import com.umeng.socialize.controller.UMSocialService;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static com.pelrador.app.dhertool.misc.MiscTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The more sheet of an article: share, save the picture, copy the link, report, delete one's own. */
@RunWith(RobolectricTestRunner.class)
public class MoreSheetTest {

    private DHArticleBean.ArticleDataListDetails article;

    @Before
    public void setUp() throws Exception {
        CommunityTestSupport.setUp();
        MiscTestSupport.login("lena");
        CommunityFixtures.post("My own post");
        // Article 1 is the post just made; only the data object of the reply maps onto
        // ArticleDataListDetails.
        Object detail = CommunityFixtures.call(cb -> DanmoApi.getArticleDetail("1", AppHelper.getContext(), cb));
        article = new Gson().fromJson(new JSONObject(detail.toString()).getJSONObject("data").toString(),
                DHArticleBean.ArticleDataListDetails.class);
    }

    /**
     * Each call builds and sets up a new sheet from the intent, so an action that finishes one
     * sheet does not affect the next step.
     */
    private static DHCommunitymMoreActivity sheet(Intent intent) {
        return Robolectric.buildActivity(DHCommunitymMoreActivity.class, intent).setup().get();
    }

    @Test
    public void deletingOwnArticleFromTheFeedCardDropsTheCard() {
        Activity feed = Robolectric.buildActivity(Activity.class).setup().get();
        List<DHArticleBean.ArticleDataListDetails> items = new ArrayList<>();
        items.add(article);
        DHCommunityAdapter adapter = new DHCommunityAdapter(feed, items, R.layout.dh_content_item_ui);
        // Clicks the more button on the card for position 0; the card starts the sheet, and the
        // captured intent is used to build it.
        adapter.getView(0, null, new ListView(feed)).findViewById(R.id.artical_more_im).performClick();
        Intent started = shadowOf(feed).getNextStartedActivity();
        assertEquals(DHCommunitymMoreActivity.class.getName(), started.getComponent().getClassName());

        DHCommunitymMoreActivity more = sheet(started);
        // lena wrote the article, so report is hidden while delete is offered.
        assertEquals(View.GONE, more.findViewById(R.id.dh_more_opera_rootView_report).getVisibility());
        more.findViewById(R.id.dh_more_opera_rootView_delete).performClick();
        assertTrue(waitFor(more::isFinishing));
        // Deleting both finishes the sheet and removes the card from the feed adapter that opened
        // it.
        assertTrue(waitFor(() -> adapter.getCount() == 0));
        Object mine = CommunityFixtures.call(cb -> DanmoApi.latestArticles(0, 10, AppHelper.getContext(), cb));
        // The server's first page of latest articles is empty, proving the delete reached the
        // server too.
        assertTrue(mine.toString(), mine.toString().contains("\"data\":[]"));
    }

    /** Someone else's article: share it, save its picture, copy its link, report it (no delete). */
    @Test
    public void sharesSavesCopiesAndReportsAnothersArticle() {
        // reader is not the author, so delete is hidden; the sid is kept for the report address.
        String sid = MiscTestSupport.login("reader").getSid();
        Intent intent = new Intent().putExtra("articleDataDetails", article);
        DHCommunitymMoreActivity more = sheet(intent);
        assertEquals(View.GONE, more.findViewById(R.id.dh_more_opera_rootView_delete).getVisibility());

        // SHARED records each share, so its size before the click marks where the new entry will
        // be.
        int shared = UMSocialService.SHARED.size();
        AdapterView<?> platforms = more.findViewById(R.id.community_more_share);
        // Picks the first platform of the share grid, passing the view its adapter makes for
        // position 0.
        platforms.performItemClick(platforms.getAdapter().getView(0, null, platforms), 0, 0);
        assertTrue(waitFor(() -> UMSocialService.SHARED.size() > shared));
        String entry = UMSocialService.SHARED.get(shared);
        // the link once, after the text
        assertTrue(entry.contains(article.shareUrl));
        assertEquals(entry.indexOf(article.shareUrl), entry.lastIndexOf(article.shareUrl));

        more.findViewById(R.id.dh_more_opera_rootView_save).performClick();
        // The picture is expected in IMAGE_DIR under the hash code of its image address with a
        // .jpg suffix.
        File saved = new File(AppConstants.IMAGE_DIR, article.image.hashCode() + ".jpg");
        assertTrue(waitFor(() -> saved.length() > 0));

        more = sheet(intent);
        more.findViewById(R.id.dh_more_opera_rootView_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) AppHelper.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(article.shareUrl, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        more = sheet(intent);
        more.findViewById(R.id.dh_more_opera_rootView_report).performClick();
        Intent report = shadowOf(more).getNextStartedActivity();
        assertEquals(DHWebViewActivity.class.getName(), report.getComponent().getClassName());
        // The report page address ends with the article id and the reader's sid joined by a dash.
        assertTrue(report.getStringExtra("weburl").endsWith("/reportArticle//" + article.id + "-" + sid));
    }

    /** A picture that can't be written is reported as not saved. */
    @Test
    public void aPictureThatCannotBeWrittenIsNotReportedAsSaved() throws Exception {
        // a file where the picture folder belongs, so the picture can't be written into it
        File folder = new File(AppConstants.IMAGE_DIR);
        // Empties and removes the picture folder, then creates a plain file under the same name.
        File[] old = folder.listFiles();
        for (File file : old == null ? new File[0] : old) file.delete();
        folder.delete();
        folder.getParentFile().mkdirs();
        assertTrue(folder.createNewFile());
        try {
            sheet(new Intent().putExtra("articleDataDetails", article))
                    .findViewById(R.id.dh_more_opera_rootView_save).performClick();
            String error = AppHelper.getContext().getString(R.string.dh_community_save_error);
            // The save error string must become the latest toast.
            assertTrue(waitFor(() -> error.equals(ShadowToast.getTextOfLatestToast())));
        } finally {
            // Removes the file even if an assert fails, so later tests can create the folder
            // again.
            folder.delete();
        }
    }
}
