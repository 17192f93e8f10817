/*
 * Drives the buttons of DHAPITestActivity under Robolectric against the local StubServer, which is
 * started once for the class. The filter test checks that 4321.png in external storage appears
 * only once 1234.png exists there, and the upload test checks that the signed-in account receives
 * an avatar URL and that the typed code reaches its error info.
 */
package com.pelrador.app.dhertool.test;

import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.EditText;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.account.UserAccount;
import com.pelrador.app.dhertool.misc.MiscTestSupport;

import org.junit.BeforeClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DHAPITestActivityTest {

    @Before
    public void fresh() {
        MiscTestSupport.freshSingletons();
    }

    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    @Test
    public void theFilterButtonWritesTheFilteredPictureAndSkipsAMissingOne() throws Exception {
        File in = new File(Environment.getExternalStorageDirectory(), "1234.png");
        File out = new File(Environment.getExternalStorageDirectory(), "4321.png");
        // Both files are removed first, so a leftover input cannot make the first click succeed
        // and a leftover output cannot fail the first assertion.
        in.delete();
        out.delete();
        DHAPITestActivity screen = Robolectric.buildActivity(DHAPITestActivity.class).setup().get();
        screen.findViewById(R.id.dh_api_test_filter).performClick();
        // A fixed pause, since when the output must stay absent there is no event to wait for.
        MiscTestSupport.pause(5);
        assertFalse(out.exists());

        try (FileOutputStream o = new FileOutputStream(in)) {
            // A blank 32x32 PNG is enough to give the filter an input.
            Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        screen.findViewById(R.id.dh_api_test_filter).performClick();
        assertTrue(MiscTestSupport.waitFor(out::exists));
    }

    @Test
    public void theUploadButtonStoresTheAvatarUrlAndTheCodeCheckSendsTheTypedCode() {
        UserAccount account = MiscTestSupport.login("tester");
        DHAPITestActivity screen = Robolectric.buildActivity(DHAPITestActivity.class).setup().get();
        screen.findViewById(R.id.dh_api_test_upload_bitmap).performClick();
        // The upload runs asynchronously, so the account is polled until its avatar URL carries
        // the prefix the test server hands out.
        assertTrue(MiscTestSupport.waitFor(() -> account.getAvatarUrl() != null && account.getAvatarUrl().startsWith("http://img.cdn.example/dh_head_")));

        ((EditText) screen.findViewById(R.id.dh_api_test_edit)).setText("123456");
        screen.findViewById(R.id.dh_api_test_upload_text).performClick();
        // Asserted with no wait, so the typed code must reach the account before performClick
        // returns.
        assertEquals("123456", account.getErrorInfo());
    }
}
