/*
 * Robolectric tests of the preview and save flow, run with native graphics so the bitmaps hold
 * real pixels. `preview(n)` goes the whole way from a reset magazine with n staged photos through
 * the make screen to an opened preview. One test checks how the pages are laid out, then saves and
 * inspects the post intent and the composite file. The other test blocks the composite's output
 * folder and checks that save fails without leaving the preview.
 */
package com.pelrador.app.dhertool.bitmapmake;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.RelativeLayout;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.common.mode.DHMode;
import com.pelrador.app.dhertool.manager.DHMakeItemManager;
import com.pelrador.app.dhertool.share.DHShareActivity;
import com.pelrador.app.dhertool.util.AppHelper;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The preview stacks the pages as they will be posted; save writes one picture
 * per page, composes them into one picture and opens the post screen with it; a failed composite
 * closes the save dialog.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PreviewTest {

    /**
     * Resets the manager to magazine mode, makes the app folders and stages the photos. It then
     * opens the make screen and idles 2000 ms of looper time so it can load. Clicking preview
     * yields an intent, from which the preview activity is built and idled 500 ms for layout.
     */
    private static DHPreViewActivity preview(int photos) throws Exception {
        MakeTestSupport.reset(DHMode.getMagazineMode());
        // the home screen makes the app's folders (the composite goes to files/shot) on start
        AppHelper.createDirectories(RuntimeEnvironment.getApplication());
        MakeTestSupport.stagePhotos(photos);
        DHBitmapMakeActivity make = Robolectric.buildActivity(DHBitmapMakeActivity.class).setup().get();
        MakeTestSupport.idle(2000);
        make.findViewById(R.id.preview_btn).performClick();
        // This consumes the started intent; it is null if the preview button started nothing, and
        // building the activity would then fail.
        Intent open = shadowOf(make).getNextStartedActivity();
        DHPreViewActivity preview = Robolectric.buildActivity(DHPreViewActivity.class, open).setup().get();
        MakeTestSupport.idle(500);
        return preview;
    }

    @Test
    public void savesAMagazineOfTwoPhotosAndOpensThePost() throws Exception {
        final DHPreViewActivity preview = preview(2);
        assertEquals(2, preview.previewLayout.getChildCount());
        int pageHeight = preview.previewLayout.getChildAt(0).getHeight();
        // The second page's top margin must equal the first page's height to within 1 px. For
        // example, a 480 px page needs a margin of 479 to 481, which means the pages are stacked
        // with no gap or overlap.
        int second = ((RelativeLayout.LayoutParams) preview.previewLayout.getChildAt(1).getLayoutParams()).topMargin;
        assertTrue(second >= pageHeight - 1 && second <= pageHeight + 1);

        preview.findViewById(R.id.preview_save).performClick();
        // Save runs in the background; the test polls until the post screen has been started.
        assertTrue(MakeTestSupport.waitFor(() -> shadowOf(preview).peekNextStartedActivity() != null));
        Intent post = shadowOf(preview).getNextStartedActivity();
        assertEquals(DHShareActivity.class.getName(), post.getComponent().getClassName());
        // Each page is written out separately under `files/temporary` before composing; this
        // checks the first page's file.
        assertTrue(new File(preview.getFilesDir(), "temporary/DHImgPre1.jpg").isFile());
        Bitmap composite = BitmapFactory.decodeFile(post.getStringExtra("sharePicPath"));
        assertNotNull(composite);
        assertEquals(preview.previewLayout.getChildAt(0).getWidth(), composite.getWidth());
        // The composite is at least as wide as one page and nearly twice as tall. The 4 px slack
        // allows for rounding across the two pages.
        assertTrue(composite.getHeight() > 2 * pageHeight - 4);
        assertEquals(2, post.getIntExtra("pic_num", 0));
        assertEquals("***#***#", post.getStringExtra("content"));
        assertEquals(2, new JSONArray(post.getStringExtra("pic_array")).length());
        // A successful save empties the item manager and finishes the preview.
        assertEquals(0, DHMakeItemManager.getInstance(preview).getItemCount());
        assertTrue(preview.isFinishing());
    }

    @Test
    public void aFailedCompositeClosesTheSaveDialog() throws Exception {
        final DHPreViewActivity preview = preview(1);
        // the composite cannot be written where a plain file takes the place of its folder
        File shot = new File(preview.getFilesDir(), "shot");
        new File(shot, "dh_composite.jpg").delete();
        shot.delete();
        assertTrue(shot.createNewFile());

        preview.findViewById(R.id.preview_save).performClick();
        // The saving dialog is read straight after the click, so it must be shown synchronously,
        // before the background work starts.
        final Dialog saving = ShadowDialog.getLatestDialog();
        assertTrue(saving.isShowing());
        assertTrue(MakeTestSupport.waitFor(() -> !saving.isShowing()));
        // A failure only dismisses the dialog: the preview stays open and the one item stays in
        // the manager.
        assertFalse(preview.isFinishing());
        assertEquals(1, DHMakeItemManager.getInstance(preview).getItemCount());
    }
}
