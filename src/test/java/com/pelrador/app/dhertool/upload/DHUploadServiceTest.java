/*
 * Checks DHUploadService end to end against the local StubServer. A post queued through
 * UploadManager.saveUploadRecord must be uploaded, published under its hashtag topic and have its
 * CachedArticle row removed from the database. The helpers queue a JPEG with fixed UploadParams,
 * read the pending rows, and fetch a topic's articles through DanmoApi. The second test stops the
 * server to show that a failed upload stays queued and goes through on a later start of the
 * service.
 */
package com.pelrador.app.dhertool.upload;

import android.content.Context;
import android.graphics.Bitmap;

import com.lidroid.xutils.DbUtils;
import com.pelrador.app.dhertool.api.DanmoApi;
import com.pelrador.app.dhertool.base.ResultCallback;
import com.pelrador.app.dhertool.misc.MiscTestSupport;
import com.pelrador.app.dhertool.upload.model.CachedArticle;
import com.pelrador.app.dhertool.upload.model.UploadParams;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DHUploadServiceTest {

    @Before
    public void fresh() {
        MiscTestSupport.freshSingletons();
    }

    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    /**
     * Writes a 60x80 JPEG to the cache dir and records it for upload, returning the key the server
     * stores the image under; for example "harbour" gives dh_test_harbour.jpg.
     */
    private static String queue(Context context, String name, String text) throws Exception {
        File picture = new File(context.getCacheDir(), name + ".jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        UploadParams params = new UploadParams();
        params.setContent(text);
        params.setDescription("a*b*c*d#");
        params.setModeType(2);
        params.setPicArray("[]");
        // The size string matches the 60x80 bitmap written above.
        params.setImageSize("60x80");
        params.setPicNum(1);
        String key = "dh_test_" + name + ".jpg";
        UploadManager.getInstance(context).saveUploadRecord(picture.getPath(), key, params, null);
        return key;
    }

    private static List<CachedArticle> pending(Context context) throws Exception {
        List<CachedArticle> rows = DbUtils.create(context).findAll(CachedArticle.class);
        // DbUtils.findAll answers null before the table exists, and that case counts as nothing
        // pending.
        return rows == null ? java.util.Collections.<CachedArticle>emptyList() : rows;
    }

    private static JSONArray seaArticles(Context context) {
        final JSONArray[] list = {null};
        DanmoApi.newTopicArticles("sea", 0, context, new ResultCallback() {
            @Override
            public void finish(Object result) {
                // Reads data.list from the JSON answer of the topic request.
                list[0] = ((JSONObject) result).optJSONObject("data").optJSONArray("list");
            }

            @Override
            public void error(Object result) {
            }
        });
        // The result of waitFor is ignored, so on a timeout null is returned and the caller fails
        // when it reads the list.
        MiscTestSupport.waitFor(() -> list[0] != null);
        return list[0];
    }

    @Test
    public void aPendingPostIsUploadedPostedUnderItsHashtagAndRemoved() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        MiscTestSupport.login("uploader");
        String key = queue(context, "harbour", "Sunny day at the #sea");

        // Robolectric's startCommand(flags, startId): flags 0 and start id 1; the second test uses
        // id 2 for its later start.
        Robolectric.buildService(DHUploadService.class).create().startCommand(0, 1);

        // Polls until the pending table is empty; a database error during a poll counts as not yet
        // done rather than failing the test.
        assertTrue(MiscTestSupport.waitFor(() -> {
            try {
                return pending(context).isEmpty();
            } catch (Exception e) {
                return false;
            }
        }));
        assertNotNull(StubServer.storedImage(key));
        // The newest article in the sea topic is expected at index 0, carrying the posted text and
        // an image URL that ends in the upload key.
        JSONObject posted = seaArticles(context).getJSONObject(0);
        assertEquals("Sunny day at the #sea", posted.getJSONObject("articleExt").getJSONObject("comment").getString("content"));
        assertTrue(posted.getString("image").endsWith(key));
    }

    @Test
    public void withTheServerDownTheUploadWaitsAndGoesThroughLater() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        MiscTestSupport.login("uploader");
        // The server goes down before queuing, so every request the service makes while the record
        // exists fails.
        StubServer.stop();
        String key;
        try {
            key = queue(context, "offline", "offline");
            Robolectric.buildService(DHUploadService.class).create().startCommand(0, 1);
            // A fixed pause gives the service time to try and fail; the row must still be pending
            // afterwards.
            MiscTestSupport.pause(40);
            assertEquals(1, pending(context).size());
        } finally {
            StubServer.start();
        }
        // A fresh start with id 2 retries the record now that the server answers.
        Robolectric.buildService(DHUploadService.class).create().startCommand(0, 2);
        assertTrue(MiscTestSupport.waitFor(() -> {
            try {
                return pending(context).isEmpty();
            } catch (Exception e) {
                return false;
            }
        }));
        assertNotNull(StubServer.storedImage(key));
    }
}
