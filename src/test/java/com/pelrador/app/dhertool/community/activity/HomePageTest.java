/*
 * Opens community home pages by nickname and checks which controls appear on one's own page and on
 * someone else's. The background test plays the whole camera path under native graphics. A camera
 * activity is registered so the capture intent resolves, and a green JPEG is written where the
 * page expects the photo. The capture result is delivered, the crop screen is built from the
 * intent the page started, and its result is passed back. back_img is read from the server before
 * and after to show the upload replaced it.
 */
package com.pelrador.app.dhertool.community.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.provider.MediaStore;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.api.DanmoApi;
import com.pelrador.app.dhertool.community.CommunityFixtures;
import com.pelrador.app.dhertool.community.CommunityTestSupport;
import com.pelrador.app.dhertool.community.utils.GalleryUtils;
import com.pelrador.app.dhertool.misc.MiscTestSupport;
import com.pelrador.app.dhertool.util.AppHelper;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

import static com.pelrador.app.dhertool.misc.MiscTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** One's own home page, asked for by nickname, and its background change. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomePageTest {

    @Before
    public void setUp() {
        CommunityTestSupport.setUp();
    }

    /** The media scanner, which Android asks when a file is handed to the camera app. */
    public static class Media extends android.content.ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public android.os.Bundle call(String method, String arg, android.os.Bundle extras) {
            android.os.Bundle out = new android.os.Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, android.net.Uri.parse("content://media/external/images/media/1"));
            return out;
        }

        @Override
        public android.database.Cursor query(android.net.Uri u, String[] p, String s, String[] a, String o) {
            return null;
        }

        @Override
        public String getType(android.net.Uri uri) {
            return null;
        }

        @Override
        public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
            return null;
        }

        @Override
        public int delete(android.net.Uri uri, String s, String[] a) {
            return 0;
        }

        @Override
        public int update(android.net.Uri uri, android.content.ContentValues v, String s, String[] a) {
            return 0;
        }
    }

    private static void picture(File file) throws Exception {
        // A 600 by 400 solid green bitmap written as JPEG at quality 90. The parent folders are
        // created first because FileOutputStream does not create them.
        Bitmap bitmap = Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GREEN);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    private static String backOnServer(int uin) throws Exception {
        // CommunityFixtures.call waits for the DanmoApi.homeInfo callback, and back_img is then
        // read from the data object of its answer.
        Object info = CommunityFixtures.call(cb -> DanmoApi.homeInfo(uin, AppHelper.getContext(), cb));
        return new JSONObject(info.toString()).getJSONObject("data").getString("back_img");
    }

    @Test
    public void ownPageByNickOffersEditingAndTakesANewBackground() throws Exception {
        // The logged-in account's uin is kept so its background can be read from the server.
        int me = MiscTestSupport.login("mira").getUin();
        // A camera app to take the picture.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera.app";
        camera.activityInfo.name = "camera.app.Shoot";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        // Registered before the page is built so it exists when the page hands over the photo
        // file.
        Robolectric.setupContentProvider(Media.class, "media");

        DHCommunityHomePageActivity page = Robolectric.buildActivity(DHCommunityHomePageActivity.class,
                new Intent().putExtra("nickName", "mira")).setup().get();
        assertTrue(waitFor(() -> page.findViewById(R.id.community_homepage_nick_tv) != null
                && "mira".equals(((TextView) page.findViewById(R.id.community_homepage_nick_tv)).getText().toString())));
        // On one's own page the edit button and the add-background hint are shown and the follow
        // view is not.
        assertTrue(page.findViewById(R.id.community_homepage_edi_info_bt).isShown());
        assertFalse(page.findViewById(R.id.community_homepage_follow_view).isShown());
        assertTrue(page.findViewById(R.id.community_homepage_add_bg_tv).isShown());
        String before = backOnServer(me);

        // Tapping the background opens a popup; change-background shows the take-photo item, which
        // starts the capture.
        page.findViewById(R.id.community_homepage_myself_bg_iv).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.btn_change_bg).performClick();
        menu.getContentView().findViewById(R.id.btn_take_photo).performClick();
        ShadowActivity.IntentForResult shot = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
        // The photo is written before the result arrives because the result carries no data and
        // the page must find the picture at the GalleryUtils.cameraFile path.
        picture(GalleryUtils.cameraFile(com.pelrador.app.dhertool.AppConstants.IMAGE_FILE_NAME));
        shadowOf(page).receiveResult(shot.intent, Activity.RESULT_OK, null);

        ShadowActivity.IntentForResult crop = shadowOf(page).getNextStartedActivityForResult();
        // The page starts DHClipHomePageBgActivity and passes circleType as rect.
        assertEquals(new ComponentName(page, DHClipHomePageBgActivity.class), crop.intent.getComponent());
        assertEquals("rect", crop.intent.getStringExtra("circleType"));
        DHClipHomePageBgActivity clip = Robolectric.buildActivity(DHClipHomePageBgActivity.class, crop.intent).setup().get();
        clip.findViewById(R.id.clip_bt_ok).performClick();
        // The crop screen's own result code and data are forwarded, so the page handles exactly
        // what the clip screen set.
        shadowOf(page).receiveResult(crop.intent, shadowOf(clip).getResultCode(), shadowOf(clip).getResultIntent());

        // The add-background hint disappears once the new background is in place.
        assertTrue(waitFor(() -> !page.findViewById(R.id.community_homepage_add_bg_tv).isShown()));
        String after = backOnServer(me);
        // The new value is also the failure message, so a failing run prints what the server
        // returned.
        assertFalse(after, after.equals(before));
        assertTrue(after, after.startsWith("http://img.cdn.example/"));
    }

    /** Someone else's page by nickname: no editing, a follow button instead. */
    @Test
    public void anothersPageByNickIsNotOnesOwn() {
        // The first login creates the other account, and the second makes the viewing account
        // current.
        MiscTestSupport.login("nora");
        MiscTestSupport.login("mira");
        DHCommunityHomePageActivity page = Robolectric.buildActivity(DHCommunityHomePageActivity.class,
                new Intent().putExtra("nickName", "nora")).setup().get();
        assertTrue(waitFor(() -> page.findViewById(R.id.community_homepage_nick_tv) != null
                && "nora".equals(((TextView) page.findViewById(R.id.community_homepage_nick_tv)).getText().toString())));
        // On another user's page the edit button is GONE and the follow view is shown.
        assertEquals(View.GONE, page.findViewById(R.id.community_homepage_edi_info_bt).getVisibility());
        assertTrue(page.findViewById(R.id.community_homepage_follow_view).isShown());
    }
}
