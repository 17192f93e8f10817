/*
 * Robolectric test of the locked film filter group. The test taps the locked group, which starts
 * the share screen for a result. It clicks a share button on that screen and routes the result
 * code back to the filter screen by hand. The filter screen must then unlock the group and open
 * its filters, with the unlocked state kept in the `FILTER_FILM` preference.
 */
package com.pelrador.app.dhertool.bitmapmake.filter;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.util.PreferenceUtils;
import com.umeng.socialize.controller.UMSocialService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static com.pelrador.app.dhertool.bitmapmake.filter.FilterTestSupport.idle;
import static com.pelrador.app.dhertool.bitmapmake.filter.FilterTestSupport.open;
import static com.pelrador.app.dhertool.bitmapmake.filter.FilterTestSupport.pickPhoto;
import static com.pelrador.app.dhertool.bitmapmake.filter.FilterTestSupport.tap;
import static com.pelrador.app.dhertool.bitmapmake.filter.FilterTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DHShareFilterActivityTest {

    /**
     * Scrolls so the row's view holder is bound, idles for layout and returns the row's lock
     * image; a row that is not laid out throws a `NullPointerException`.
     */
    private static View lock(RecyclerView groups, int position) {
        groups.scrollToPosition(position);
        idle(100);
        return groups.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.make_bitmap_process_filter_item_lock_img);
    }

    @Test
    public void theFilmGroupOpensAfterASharedPost() throws Exception {
        pickPhoto(Color.GRAY);
        DHFilterActivity filterScreen = open();
        RecyclerView groups = filterScreen.findViewById(R.id.make_bitmap_process_filter_recyclerview);
        assertEquals(View.VISIBLE, lock(groups, 6).getVisibility());

        // Tapping a locked group starts the share screen for a result instead of opening the
        // group, passing 10 as `filterCount`.
        tap(groups, 6); // FILM, locked
        ShadowActivity.IntentForResult request = shadowOf(filterScreen).getNextStartedActivityForResult();
        assertEquals(DHShareFilterActivity.class.getName(), request.intent.getComponent().getClassName());
        assertEquals(10, request.intent.getIntExtra("filterCount", 0));

        DHShareFilterActivity share = Robolectric.buildActivity(DHShareFilterActivity.class, request.intent).setup().get();
        // Cleared so that the size checked below counts only the share from this click.
        UMSocialService.SHARED.clear();
        share.findViewById(R.id.process_share_wechat_btn).performClick();
        assertTrue(waitFor(share::isFinishing));
        assertEquals(1, UMSocialService.SHARED.size());
        assertEquals(2001, shadowOf(share).getResultCode());
        // Sharing must finish the screen with 2001 and set the `FILTER_FILM` preference to true.
        assertTrue(PreferenceUtils.getBoolean(share, "FILTER_FILM", false));

        // The result is delivered by hand because the two activities are not linked by
        // Robolectric.
        shadowOf(filterScreen).receiveResult(request.intent, 2001, new Intent());
        idle(500);
        assertEquals(View.GONE, lock(groups, 6).getVisibility());
        tap(groups, 6);
        // Once unlocked, tapping the group opens its filter list, with 11 entries.
        assertEquals(11, ((RecyclerView) filterScreen.findViewById(R.id.make_bitmap_process_filter_child_recyclerview)).getAdapter().getItemCount());
    }
}
