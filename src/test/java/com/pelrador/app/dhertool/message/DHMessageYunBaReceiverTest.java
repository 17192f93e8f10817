/*
 * Tests of the push receiver. A message JSON carrying "mid" makes the receiver fetch that
 * message's detail from the stub server. It then posts a notification with the detail text, and
 * tapping it opens the community home. A push with no "mid" is posted at once with its raw text.
 */
package com.pelrador.app.dhertool.message;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.pelrador.app.dhertool.api.DanmoApi;
import com.pelrador.app.dhertool.base.ResultCallback;
import com.pelrador.app.dhertool.community.activity.DHCommunityNewsIndexActivity;
import com.pelrador.app.dhertool.misc.MiscTestSupport;

import org.junit.BeforeClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.yunba.android.manager.YunBaManager;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DHMessageYunBaReceiverTest {

    @Before
    public void fresh() {
        MiscTestSupport.freshSingletons();
    }

    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    @Test
    public void aPushWithAMessageIdShowsTheMessageDetailAsANotification() {
        Context app = RuntimeEnvironment.getApplication();
        // The stub server is reset so that accounts and follows start empty.
        StubServer.reset();
        // The receiver's uin is kept because the push topic is built from it as "t" plus the uin.
        int receiver = MiscTestSupport.login("pushed").getUin();
        // A second user signs in and follows the receiver, which gives the server a follow message
        // to return as detail.
        MiscTestSupport.login("follower");
        final boolean[] followed = {false};
        DanmoApi.attendUser(receiver, app, new ResultCallback() {
            @Override
            public void finish(Object result) {
                followed[0] = true;
            }

            @Override
            public void error(Object result) {
            }
        });
        // The follow call answers on another thread, so the test waits for its callback.
        assertTrue(MiscTestSupport.waitFor(() -> followed[0]));
        // The receiver signs in again, so the detail is fetched while the receiver is the current
        // user.
        MiscTestSupport.login("pushed");

        Intent push = new Intent(YunBaManager.MESSAGE_RECEIVED_ACTION);
        push.putExtra(YunBaManager.MQTT_TOPIC, "t" + receiver);
        push.putExtra(YunBaManager.MQTT_MSG, "{\"mid\":1,\"message\":\"new fan\"}");
        new DHMessageYunBaReceiver().onReceive(app, push);

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The detail arrives asynchronously, so the test waits until exactly one notification
        // exists.
        assertTrue(MiscTestSupport.waitFor(() -> shadowOf(nm).size() == 1));
        Notification notification = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("@follower started following you", shadowOf(notification).getContentText().toString());
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(DHCommunityNewsIndexActivity.class.getName(), open.getComponent().getClassName());
    }

    @Test
    public void aPushWithoutAMessageIdIsShownAsItCame() {
        Context app = RuntimeEnvironment.getApplication();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Any notification left over is cancelled, so the count below covers only this push.
        nm.cancelAll();
        Intent push = new Intent(YunBaManager.MESSAGE_RECEIVED_ACTION);
        push.putExtra(YunBaManager.MQTT_MSG, "hello everyone");
        new DHMessageYunBaReceiver().onReceive(app, push);
        // No waiting is needed here, because a push with no id is posted during onReceive.
        assertEquals(1, shadowOf(nm).size());
        assertEquals("hello everyone", shadowOf(shadowOf(nm).getAllNotifications().get(0)).getContentText().toString());
    }
}
