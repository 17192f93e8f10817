/*
 * Checks, under Robolectric, that ShareHelper offers eight share targets, posts a share to the
 * chosen platform and reports it through a ShareCallback, and that a third-party sign-in answers
 * with the account's type, openid and nickname. Results arrive asynchronously, so the callback
 * only records each outcome in a map, and each test polls that map with MiscTestSupport.waitFor
 * before asserting.
 */
package com.pelrador.app.dhertool.share;

import android.app.Activity;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.misc.MiscTestSupport;
import com.pelrador.app.dhertool.share.model.DHShareItem;
import com.umeng.socialize.controller.UMSocialService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ShareHelperTest {

    @Before
    public void fresh() {
        MiscTestSupport.freshSingletons();
    }

    /**
     * Written by the callback and read by the waitFor polls: "complete" and "result" on success,
     * "error" on failure, "cancel" on cancel, each holding the last value reported.
     */
    private final Map<String, Object> outcome = new HashMap<>();

    private final ShareCallback callback = new ShareCallback() {
        @Override
        public void onComplete(DHShareItem.DHShareItemType type, Map<String, Object> result) {
            outcome.put("complete", type);
            outcome.put("result", result);
        }

        @Override
        public void onError(DHShareItem.DHShareItemType type, String message) {
            outcome.put("error", message);
        }

        @Override
        public void onCancel(DHShareItem.DHShareItemType type) {
            outcome.put("cancel", type);
        }
    };

    /**
     * Compares the resolved title strings rather than resource ids, so the first item in list
     * order whose text equals the wanted title wins; an AssertionError fails the test plainly when
     * no item matches.
     */
    private static DHShareItem item(Activity activity, int title) {
        for (DHShareItem item : ShareHelper.getShareItems()) {
            if (activity.getString(item.getTitleRes()).equals(activity.getString(title))) {
                return item;
            }
        }
        throw new AssertionError("no item");
    }

    @Test
    public void aShareIsPostedToThePlatformAndReportedThroughItsListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The count pins the share list; adding or removing a target in ShareHelper breaks this
        // line.
        assertEquals(8, ShareHelper.getShareItems().size());
        // Clearing the recorded shares makes index 0 below this test's post and nothing earlier.
        UMSocialService.SHARED.clear();

        ShareHelper.shareItem(item(activity, R.string.DH_share_sina), "My post", "/sdcard/Danmo/make/p.jpg", "", activity, callback);

        assertTrue(MiscTestSupport.waitFor(() -> outcome.containsKey("complete")));
        assertEquals(DHShareItem.DHShareItemType.DHShareItemTypeSina, outcome.get("complete"));
        // The recorded entry joins the platform, the text and "image" plus the path with '|', so
        // this one string checks target, text and picture together.
        assertEquals("sina|My post|image /sdcard/Danmo/make/p.jpg", UMSocialService.SHARED.get(0));
    }

    @Test
    public void aThirdPartySignInAnswersTypeOpenIdAndNickname() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Sign-in takes the item type directly, with no share item or content.
        ShareHelper.loginThirdParty(DHShareItem.DHShareItemType.DHShareItemTypeWeXin, activity, callback);

        assertTrue(MiscTestSupport.waitFor(() -> outcome.containsKey("complete")));
        @SuppressWarnings("unchecked")
        Map<String, Object> result = (Map<String, Object>) outcome.get("result");
        assertEquals("weixin", result.get("type"));
        assertEquals("stub-weixin", result.get("openid"));
        assertEquals("weixin user", result.get("nickname"));
    }
}
