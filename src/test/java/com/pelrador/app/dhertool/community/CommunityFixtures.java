/*
 * Makes community data by calling DanmoApi through the app's own client and blocking until its
 * callback fires. call keeps the answer in small arrays that the callback writes and the
 * looper-driven wait reads. post, follow and unfollow each wrap one API call on top of call, using
 * the app context.
 */
package com.pelrador.app.dhertool.community;

import com.pelrador.app.dhertool.api.DanmoApi;
import com.pelrador.app.dhertool.base.ResultCallback;
import com.pelrador.app.dhertool.misc.MiscTestSupport;
import com.pelrador.app.dhertool.util.AppHelper;

import java.util.function.Consumer;

/** Server data for the community tests, made through the app's own API client (test support). */
public final class CommunityFixtures {
    private CommunityFixtures() {
    }

    /** Runs one API call and waits for its answer; fails the test on an error answer. */
    public static Object call(Consumer<ResultCallback> request) {
        // done[0] means an answer arrived and done[1] that it was an error. Both stay false if
        // nothing arrives before waitFor gives up.
        final Object[] result = new Object[1];
        final boolean[] done = {false, false};
        request.accept(new ResultCallback() {
            @Override
            public void finish(Object o) {
                result[0] = o;
                done[0] = true;
            }

            @Override
            public void error(Object o) {
                result[0] = o;
                done[0] = done[1] = true;
            }
        });
        // Throws both on a timeout and on an error answer, so callers only ever receive a
        // successful result.
        if (!MiscTestSupport.waitFor(() -> done[0]) || done[1]) {
            throw new IllegalStateException("request failed: " + result[0]);
        }
        return result[0];
    }

    /** Posts an article with the given text as the signed-in user. */
    public static void post(String content) {
        call(cb -> DanmoApi.addArticle("", "http://img.cdn.example/gen/640x480/5b8fd6/p.png", content, 1,
                "640x480", "640x480", 0, 0, "", 1, AppHelper.getContext(), cb));
    }

    /** The signed-in user follows uin. */
    public static void follow(int uin) {
        call(cb -> DanmoApi.attendUser(uin, AppHelper.getContext(), cb));
    }

    public static void unfollow(int uin) {
        call(cb -> DanmoApi.cancelAttend(uin, AppHelper.getContext(), cb));
    }
}
