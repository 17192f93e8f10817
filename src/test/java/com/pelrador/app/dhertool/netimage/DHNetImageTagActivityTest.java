/*
 * Walks through the net image flow. It checks the tag list and that a search trims its text and
 * opens the search grid. A grid opened by category and tag loads 30 items, then 30 more when
 * scrolled to the end and left idle. Clicking an item opens the preview with that item's page URL.
 * The preview's button queues the picture in the make-item manager and opens the mode picker with
 * "type" 1.
 */
package com.pelrador.app.dhertool.netimage;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.index.DHIndexActivity;
import com.pelrador.app.dhertool.manager.DHMakeItemManager;
import com.pelrador.app.dhertool.misc.MiscTestSupport;

import org.junit.BeforeClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DHNetImageTagActivityTest {

    @Before
    public void fresh() {
        MiscTestSupport.freshSingletons();
    }

    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    @Test
    public void tagsLeadToAPagedGridWhosePreviewQueuesThePicture() {
        DHNetImageTagActivity tags = Robolectric.buildActivity(DHNetImageTagActivity.class).setup().get();
        // The stub server's tag list gives seven rows.
        assertEquals(7, ((ListView) tags.findViewById(R.id.net_image_tag_listview)).getAdapter().getCount());
        EditText search = tags.findViewById(R.id.net_image_tag_search_edit);
        // The search text is trimmed, so " cat " becomes "cat".
        search.setText(" cat ");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent searchIntent = shadowOf(tags).getNextStartedActivity();
        assertEquals("search", searchIntent.getStringExtra("type"));
        assertEquals("cat", searchIntent.getStringExtra("category"));

        // A grid opened with type "default" takes both a category and a tag.
        Intent byTag = new Intent().putExtra("type", "default").putExtra("category", "壁纸").putExtra("tag", "动物");
        DHNetImageGridViewActivity grid = Robolectric.buildActivity(DHNetImageGridViewActivity.class, byTag).setup().get();
        GridView gridView = grid.findViewById(R.id.net_image_gridview);
        assertTrue(MiscTestSupport.waitFor(() -> gridView.getAdapter().getCount() == 30));
        GridScrollListener scroll = new GridScrollListener(grid);
        // With first visible 20, visible count 10 and total 30, 20 + 10 = 30 reaches the end, and
        // the idle state that follows loads the next page, giving 60.
        scroll.onScroll(gridView, 20, 10, 30);
        scroll.onScrollStateChanged(gridView, GridScrollListener.SCROLL_STATE_IDLE);
        assertTrue(MiscTestSupport.waitFor(() -> gridView.getAdapter().getCount() == 60));

        gridView.performItemClick(null, 0, 0);
        Intent preview = shadowOf(grid).getNextStartedActivity();
        String url = preview.getStringExtra("url");
        assertEquals(grid.adapter.getItemAt(0).getPageUrl(), url);

        DHMakeItemManager manager = DHMakeItemManager.getInstance(grid);
        // The manager's items are cleared so that item 0 afterwards is this picture.
        manager.clearAllItems();
        DHNetImagePreviewBitmapActivity previewScreen = Robolectric.buildActivity(DHNetImagePreviewBitmapActivity.class, preview).setup().get();
        ImageView image = previewScreen.findViewById(R.id.net_image_preview_bitmap_img);
        // The picture downloads asynchronously, so the test waits for a bitmap drawable.
        assertTrue(MiscTestSupport.waitFor(() -> image.getDrawable() instanceof BitmapDrawable));
        previewScreen.findViewById(R.id.net_image_preview_bitmap_btn2).performClick();
        Intent picker = shadowOf(previewScreen).getNextStartedActivity();
        assertEquals(DHIndexActivity.class.getName(), picker.getComponent().getClassName());
        assertEquals(1, picker.getIntExtra("type", 0));
        // The queued picture appears in getItems only after the commit, and its cache key is the
        // path the preview saved.
        manager.commitPendingItems();
        assertEquals(previewScreen.imagePath, manager.getItems().get(0).getCacheKey());
    }
}
