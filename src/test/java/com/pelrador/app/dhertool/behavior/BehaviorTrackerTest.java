/*
 * Checks that screen views are recorded for a signed-in user and reach the test server once the
 * app goes to the background. A temporary online config turns tracking on for the whole class. The
 * test opens three screens, makes the process look backgrounded and stops the last screen. It then
 * runs the behaviour service by hand.
 */
package com.pelrador.app.dhertool.behavior;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import com.pelrador.app.dhertool.behavior.service.DHBehaviorService;
import com.pelrador.app.dhertool.guide.DHGuideActivity;
import com.pelrador.app.dhertool.guide.DHGuideMakeActivity;
import com.pelrador.app.dhertool.misc.MiscTestSupport;
import com.pelrador.app.dhertool.productlist.ProductionActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BehaviorTrackerTest {

    @Before
    public void fresh() {
        // Singletons are rebuilt before each test, so no state from an earlier test carries over.
        MiscTestSupport.freshSingletons();
    }

    @BeforeClass
    public static void trackingOn() throws Exception {
        StubServer.start();
        // The properties file switches tracking on, and the system property set below carries its
        // path.
        File config = File.createTempFile("online-config", ".properties");
        try (FileWriter out = new FileWriter(config)) {
            out.write("DHOpenTrackFlag=YES\n");
        }
        System.setProperty("stub.online.config", config.getPath());
    }

    @AfterClass
    public static void trackingOff() {
        // Cleared after the class, so later test classes run with the default config.
        System.clearProperty("stub.online.config");
    }

    @Test
    public void screensSeenByASignedInUserReachTheServerWhenTheAppGoesToTheBackground() {
        // Empties the server's earlier logs, so only this test's entries are counted.
        StubServer.reset();
        MiscTestSupport.login("tracked");
        Robolectric.buildActivity(DHGuideActivity.class).setup();
        Robolectric.buildActivity(DHGuideMakeActivity.class, new Intent().putExtra("OpenNumber", 1001)).setup();
        ActivityController<ProductionActivity> last = Robolectric.buildActivity(ProductionActivity.class).setup();

        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                RuntimeEnvironment.getApplication().getPackageName(), 1, null);
        // IMPORTANCE_CACHED makes the app's only process look backgrounded when the last activity
        // stops.
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf(am).setProcesses(Collections.singletonList(process));
        // Stopping the last screen triggers the background check and the service start.
        last.pause().stop();

        Intent upload = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(DHBehaviorService.class.getName(), upload.getComponent().getClassName());
        // Robolectric records a service start without running it, so create and startCommand are
        // called here.
        Robolectric.buildService(DHBehaviorService.class, upload).create().startCommand(0, 1);
        // Waits for at least four entries: the three screens plus the background event. The names
        // are then matched in any order.
        assertTrue(MiscTestSupport.waitFor(() -> StubServer.behaviorLog().size() >= 4));
        List<Object> names = new ArrayList<>();
        for (Map<String, Object> entry : StubServer.behaviorLog()) {
            names.add(entry.get("name"));
        }
        assertTrue(names.toString(), names.containsAll(java.util.Arrays.asList(
                "DHGuideActivity", "DHGuideMakeActivity", "ProductionActivity", "APPEnterBackground")));
    }
}
