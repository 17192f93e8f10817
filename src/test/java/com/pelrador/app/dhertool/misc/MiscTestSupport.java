/*
 * Helpers shared by the tests. They drop app singletons through reflection, step the main looper
 * while real background threads get wall-clock time, and sign in through the app's own account
 * code. pause and waitFor both alternate a 50 ms looper advance with a 50 ms sleep. Network
 * callbacks run on real threads, but their results are delivered through the main looper.
 */
package com.pelrador.app.dhertool.misc;

import android.os.Looper;

import com.pelrador.app.dhertool.account.UserAccount;
import com.pelrador.app.dhertool.base.ResultCallback;
import com.pelrador.app.dhertool.util.AppHelper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** Waiting for background work and signing in through the app's own account code (test support). */
public final class MiscTestSupport {
    private MiscTestSupport() {
    }

    /**
     * Robolectric gives every test a new Application, but the app's singletons keep the context
     * they were first made with (another test's data directory). Forgetting them makes the next
     * getInstance use this test's Application, as in a fresh process.
     */
    public static void freshSingletons() {
        for (Class<?> type : new Class<?>[]{com.pelrador.app.dhertool.account.UserAccount.class,
                com.pelrador.app.dhertool.manager.DHMakeItemManager.class,
                com.pelrador.app.dhertool.upload.UploadManager.class,
                com.pelrador.app.dhertool.behavior.BehaviorTracker.class}) {
            try {
                // Each listed class must have a static field named "instance". A missing one fails
                // at once with IllegalStateException rather than leaving stale state behind.
                java.lang.reflect.Field field = type.getDeclaredField("instance");
                field.setAccessible(true);
                // Setting the static field to null means the next getInstance builds a new object.
                field.set(null, null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Runs the main looper for about steps x 100 ms of real time. */
    public static void pause(int steps) {
        for (int i = 0; i < steps; i++) {
            // Each step is 50 ms of looper time plus 50 ms of sleep, so pause(10) takes about one
            // second.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Runs the main looper until the condition holds or about 20 s have passed. */
    public static boolean waitFor(BooleanSupplier condition) {
        // There are 400 rounds, each with 50 ms of sleep, which gives about 20 s of wall time and
        // 20 s of looper time.
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // The condition is checked right after the looper runs, so a result delivered in that
            // run is seen without an extra sleep.
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        // The condition is checked one last time after the final sleep, so late work still counts.
        return condition.getAsBoolean();
    }

    /** Signs in as the WeChat user named name (the server's /join/social), made on first use. */
    public static UserAccount login(String name) {
        final UserAccount account = UserAccount.getInstance(AppHelper.getContext());
        account.setThirdPartyId("weixin");
        // The token is derived from the name, so the same name always maps to the same server
        // user.
        account.setThirdPartyToken("token-" + name);
        account.setNickname(name);
        final boolean[] done = {false};
        account.loginWithThirdParty(new ResultCallback() {
            @Override
            public void finish(Object result) {
                done[0] = true;
            }

            @Override
            public void error(Object result) {
                // An error also ends the wait, and isLoggedIn then decides whether the test fails.
                done[0] = true;
            }
        });
        waitFor(() -> done[0]);
        if (!account.isLoggedIn()) {
            throw new IllegalStateException("login failed");
        }
        return account;
    }
}
