/*
 * Tests of the share screen. Opened over a running community home in the same task, it saves the
 * composite picture into MAKE_DIR under a "dh_<uin>_<pic_num>_" name. It stores a CachedArticle
 * row, starts the upload service and records hashtags from the text. It then returns to the home
 * with the chosen targets and text, and the home shares to each target in turn. The second test
 * checks that a British locale offers the same targets as the US.
 */
package com.pelrador.app.dhertool.share;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.DbUtils;
import com.pelrador.app.dhertool.AppConstants;
import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.account.UserAccount;
import com.pelrador.app.dhertool.common.mode.DHMode;
import com.pelrador.app.dhertool.community.CommunityFixtures;
import com.pelrador.app.dhertool.community.CommunityTestSupport;
import com.pelrador.app.dhertool.community.activity.DHCommunityNewsIndexActivity;
import com.pelrador.app.dhertool.community.bean.DHHashtagHistoryBean;
import com.pelrador.app.dhertool.community.fragment.DHIndexBaseFragmentFactory;
import com.pelrador.app.dhertool.manager.DHMakeItemManager;
import com.pelrador.app.dhertool.misc.MiscTestSupport;
import com.pelrador.app.dhertool.upload.DHUploadService;
import com.pelrador.app.dhertool.upload.model.CachedArticle;
import com.umeng.socialize.controller.UMSocialService;

import org.junit.BeforeClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DHShareActivityTest {

    @Before
    public void fresh() {
        MiscTestSupport.freshSingletons();
        // External storage is reported as mounted, so the save into MAKE_DIR can go ahead.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    /**
     * Posting with Twitter and Weibo chosen: the running home comes back with its tabs and shares
     * to both, one after the other.
     */
    @Test
    public void postingSavesThePictureQueuesTheUploadAndRemembersTheHashtag() throws Exception {
        UserAccount account = MiscTestSupport.login("poster");
        // An earlier post gives the home an article to show once it comes back.
        CommunityFixtures.post("earlier one");
        // Cached fragments are cleared so that the home built here makes new ones.
        DHIndexBaseFragmentFactory.clearAllFragment();
        CommunityTestSupport.Task task = new CommunityTestSupport.Task();
        // The home runs in the task first, so the share screen returns to it rather than creating
        // another.
        task.start(new Intent(RuntimeEnvironment.getApplication(), DHCommunityNewsIndexActivity.class));
        DHMode.save(DHMode.getMagazineMode(), RuntimeEnvironment.getApplication());
        DHMakeItemManager.getInstance(RuntimeEnvironment.getApplication()).initMode();
        File composite = new File(RuntimeEnvironment.getApplication().getCacheDir(), "composite.jpg");
        try (FileOutputStream out = new FileOutputStream(composite)) {
            Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The extras carry the picture path, the description "a*b*c*d#", pic_num 2 and a two-entry
        // pic_array.
        Intent intent = new Intent().putExtra("sharePicPath", composite.getPath()).putExtra("content", "a*b*c*d#")
                .putExtra("pic_num", 2).putExtra("pic_array", "[{\"x\":0},{\"x\":1}]");
        DHShareActivity share = task.start(intent.setClass(RuntimeEnvironment.getApplication(), DHShareActivity.class));
        // The prefix is made of the uin and pic_num; for uin 5 it would be "dh_5_2_".
        String prefix = "dh_" + account.getUin() + "_2_";
        File makeDir = new File(AppConstants.MAKE_DIR);
        // The picture is saved in the background, so the test waits until a matching file appears.
        assertTrue(MiscTestSupport.waitFor(() -> makeDir.list() != null
                && java.util.Arrays.stream(makeDir.list()).anyMatch(n -> n.startsWith(prefix))));

        ((EditText) share.findViewById(R.id.share_content_et)).setText("Sunset walk #sunset");
        // The share_2 and share_5 targets are chosen, and their labels come back in that order in
        // "shareNameIDs".
        share.findViewById(R.id.share_2).performClick();
        share.findViewById(R.id.share_5).performClick();
        // Shares recorded earlier are cleared so that only this post's share is counted.
        UMSocialService.SHARED.clear();
        share.findViewById(R.id.share_save_btn).performClick();

        Intent home = shadowOf(share).getNextStartedActivity();
        assertEquals(DHCommunityNewsIndexActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(java.util.Arrays.asList(share.getString(R.string.DH_share_twitter), share.getString(R.string.DH_share_sina)),
                home.getStringArrayListExtra("shareNameIDs"));
        assertEquals("Sunset walk #sunset", home.getStringExtra("shareEditContext"));
        assertEquals(DHUploadService.class.getName(), shadowOf(share).getNextStartedService().getComponent().getClassName());
        // The home intent is delivered to the running home, which then shares to each target one
        // after the other.
        DHCommunityNewsIndexActivity shown = task.start(home);
        assertTrue(MiscTestSupport.waitFor(() -> CommunityTestSupport.showsArticles(shown)));
        // The first target arrives as a chooser intent that wraps the Twitter package. The second
        // is recorded by the social service as "sina|text|...".
        Intent twitter = CommunityTestSupport.nextStarted(shown, 10000);
        assertEquals("com.twitter.android", ((Intent) twitter.getParcelableExtra(Intent.EXTRA_INTENT)).getPackage());
        assertTrue(MiscTestSupport.waitFor(() -> UMSocialService.SHARED.size() == 1));
        assertTrue(UMSocialService.SHARED.get(0).startsWith("sina|Sunset walk #sunset|"));

        DbUtils db = DbUtils.create(share);
        List<CachedArticle> pending = db.findAll(CachedArticle.class);
        // The last row is this post, since the earlier post may also be stored.
        CachedArticle article = pending.get(pending.size() - 1);
        assertEquals("Sunset walk #sunset", article.getContent());
        assertTrue(article.getUploadKey().startsWith(prefix));
        assertEquals("a*b*c*d#", article.getDescription());
        assertEquals(2, article.getPicNum());
        // The image size is recorded as width × height of the composite, 200x300.
        assertEquals("200x300", article.getImageSize());
        List<DHHashtagHistoryBean> tags = db.findAll(DHHashtagHistoryBean.class);
        // The hashtag is stored without its "#".
        assertEquals("sunset", tags.get(tags.size() - 1).getContent());

        // Reopening with the same intent shows the stored hashtag first in the history list.
        DHShareActivity again = Robolectric.buildActivity(DHShareActivity.class, intent).setup().get();
        ListView history = again.findViewById(R.id.hashtag_hostory_listview);
        assertEquals("sunset", history.getAdapter().getItem(0));
    }

    /** A phone set to British English (country GB) offers the same targets as one in the US. */
    @Test
    @Config(qualifiers = "en-rGB")
    public void aBritishPhoneOffersTheSameTargetsAsOneInTheUs() {
        DHShareActivity share = Robolectric.buildActivity(DHShareActivity.class, new Intent()).setup().get();
        // The second target cell carries the same label as on a US phone.
        TextView second = share.findViewById(R.id.share_2).findViewById(R.id.share_txt);
        assertEquals(share.getString(R.string.DH_share_twitter), second.getText().toString());
    }
}
