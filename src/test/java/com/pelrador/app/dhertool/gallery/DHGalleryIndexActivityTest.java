/*
 * Exercises the gallery index screen, which lists local picture folders read through the media
 * provider and net picture groups fetched from StubServer, and passes a chosen picture to the make
 * screen through DHMakeItemManager. Setup reuses the Images provider from
 * DHGalleryNewActivityTest, filled with two JPEGs in different folders, so the local grid starts
 * with two pictures. The shared download folder is emptied before each test so downloads made
 * elsewhere do not add a group. Each test starts in diary mode with no make items; the wide-view
 * test switches to movie mode itself.
 */
package com.pelrador.app.dhertool.gallery;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;

import com.pelrador.app.dhertool.AppConstants;
import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.base.FragmentFactory;
import com.pelrador.app.dhertool.bitmapmake.DHBitmapMakeActivity;
import com.pelrador.app.dhertool.common.mode.DHMode;
import com.pelrador.app.dhertool.data.DownloadCache;
import com.pelrador.app.dhertool.gallery.engin.ImageFolder;
import com.pelrador.app.dhertool.manager.DHMakeItemManager;
import com.pelrador.app.dhertool.misc.MiscTestSupport;
import com.pelrador.app.dhertool.netimage.DHNetImagePreviewBitmapActivity;
import com.pelrador.app.dhertool.netimage.model.ImageItem;
import com.pelrador.app.dhertool.util.PreferenceUtils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DHGalleryIndexActivityTest {

    /**
     * Started once for the class; it answers the net picture requests of every test.
     */
    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    @Before
    public void pictures() throws IOException {
        // Resets the app's singletons so no manager state carries over from another test.
        MiscTestSupport.freshSingletons();
        // Marks external storage as mounted before pictures are written below its directory.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        DHGalleryNewActivityTest.Images.paths.clear();
        // Two pictures in two different folders, so the local folder list has two picture folders.
        for (String name : new String[]{"DCIM/Camera/a.jpg", "Pictures/Trip/b.jpg"}) {
            File file = new File(Environment.getExternalStorageDirectory(), name);
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                // Each file is a real 40x30 JPEG, so it can be decoded like a camera picture.
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            DHGalleryNewActivityTest.Images.paths.add(file.getAbsolutePath());
        }
        // Registered under the "media" authority, so the gallery's MediaStore queries reach
        // Images.
        Robolectric.setupContentProvider(DHGalleryNewActivityTest.Images.class, "media");
        // no pictures downloaded from the net yet (another test's may be in the shared folder)
        File[] downloads = new File(AppConstants.CACHE_DOWNLOAD_DIR).listFiles();
        // listFiles returns null when the folder does not exist yet; the loop then does nothing.
        for (int i = 0; downloads != null && i < downloads.length; i++) {
            downloads[i].delete();
        }
        // Diary mode is saved first; the fresh manager is then cleared and initMode called, in
        // that order.
        DHMode.save(DHMode.getDiaryMode(), RuntimeEnvironment.getApplication());
        DHMakeItemManager manager = DHMakeItemManager.getInstance(RuntimeEnvironment.getApplication());
        manager.clearAllItems();
        manager.initMode();
        // Sets the diary first-open flag to true, as the other gallery test does for its mode
        // before picking.
        PreferenceUtils.putBoolean(RuntimeEnvironment.getApplication(), "IF_FIRST_INTO_MAKE_DIARY", true);
    }

    @Test
    public void listsLocalFoldersAndNetGroupsAndPicksAPictureForTheMakeScreen() {
        DHGalleryIndexActivity gallery = Robolectric.buildActivity(DHGalleryIndexActivity.class).setup().get();
        GridView pictures = gallery.findViewById(R.id.id_gridView);
        assertTrue(MiscTestSupport.waitFor(() -> pictures.getAdapter() != null && pictures.getAdapter().getCount() == 2));
        // Three rows are expected in the folder list for the two picture folders.
        assertEquals(3, ((ListView) gallery.findViewById(R.id.lv_gallery_show_local_pic)).getAdapter().getCount());

        // the net page's groups: one per net-image category, each with its list from the server
        ListView groups = gallery.findViewById(R.id.lv_gallery_show_net_pic);
        // Seven net groups are expected from the stub server's answers.
        assertTrue(MiscTestSupport.waitFor(() -> groups.getAdapter() != null && groups.getAdapter().getCount() == 7));
        ImageFolder group = (ImageFolder) groups.getAdapter().getItem(0);
        // The first group reports 30 pictures, and its cover path must start with the server's
        // image host prefix.
        assertEquals(30, group.getImageCount());
        assertTrue(group.getCoverPath(), group.getCoverPath().startsWith("http://img.cdn.example/"));
        // Tapping the first group loads its pictures into the net grid.
        groups.performItemClick(null, 0, 0);
        GridView groupPictures = gallery.findViewById(R.id.gv_gallery_show_net_pic);
        assertTrue(MiscTestSupport.waitFor(() -> groupPictures.getAdapter() != null && groupPictures.getAdapter().getCount() == 30));

        // The path of the second local picture; it must become the first make item's cache key.
        String picked = (String) pictures.getAdapter().getItem(1);
        // A freshly built cell is clicked, so the cell's own click handling is what starts the
        // make screen.
        pictures.getAdapter().getView(1, null, pictures).performClick();
        assertTrue(MiscTestSupport.waitFor(() -> shadowOf(gallery).peekNextStartedActivity() != null));
        assertEquals(DHBitmapMakeActivity.class.getName(), shadowOf(gallery).getNextStartedActivity().getComponent().getClassName());
        DHMakeItemManager manager = DHMakeItemManager.getInstance(gallery);
        // The pick is only pending until committed; after the commit it is item 0.
        manager.commitPendingItems();
        assertEquals(picked, manager.getItems().get(0).getCacheKey());
    }

    @Test
    public void aNetPictureIsPreviewedSavedAmongTheDownloadsAndPicked() {
        DHGalleryIndexActivity gallery = Robolectric.buildActivity(DHGalleryIndexActivity.class).setup().get();
        ListView groups = gallery.findViewById(R.id.lv_gallery_show_net_pic);
        assertTrue(MiscTestSupport.waitFor(() -> groups.getAdapter() != null && groups.getAdapter().getCount() == 7));
        groups.performItemClick(null, 0, 0);
        GridView groupPictures = gallery.findViewById(R.id.gv_gallery_show_net_pic);
        assertTrue(MiscTestSupport.waitFor(() -> groupPictures.getAdapter() != null && groupPictures.getAdapter().getCount() == 30));

        groupPictures.performItemClick(null, 0, 0);
        Intent preview = shadowOf(gallery).getNextStartedActivity();
        assertEquals(DHNetImagePreviewBitmapActivity.class.getName(), preview.getComponent().getClassName());
        // The preview must receive the tapped item's page URL under the "url" extra.
        assertEquals(((ImageItem) groupPictures.getAdapter().getItem(0)).getPageUrl(), preview.getStringExtra("url"));
        // Running the preview screen downloads the picture into the download cache, which the next
        // line waits for.
        Robolectric.buildActivity(DHNetImagePreviewBitmapActivity.class, preview).setup();
        assertTrue(MiscTestSupport.waitFor(() -> new DownloadCache(gallery).hasDownloads(1)));

        // back in the group list, the downloaded group heads it and its picture goes to the make screen
        FragmentFactory.getFragment(16).getView().findViewById(R.id.navi_bar_bt_pic).performClick();
        assertEquals(1, ((ImageFolder) groups.getAdapter().getItem(0)).getImageCount());
        groups.performItemClick(null, 0, 0);
        // A short pause before fragment 17's grid is read.
        MiscTestSupport.pause(10);
        GridView downloads = FragmentFactory.getFragment(17).getView().findViewById(R.id.id_gridView);
        // Clicking the downloaded picture's cell must again start the make screen.
        downloads.getAdapter().getView(0, null, downloads).performClick();
        assertTrue(MiscTestSupport.waitFor(() -> shadowOf(gallery).peekNextStartedActivity() != null));
        assertEquals(DHBitmapMakeActivity.class.getName(), shadowOf(gallery).getNextStartedActivity().getComponent().getClassName());
    }

    /** In movie mode's wide view a small folder is listed once however often the grid settles at its end. */
    @Test
    public void theWideViewListsASmallFolderOnce() {
        // Movie mode with the wide view switched off, so the edit button below turns it on.
        DHMode.save(DHMode.getMovieMode(), RuntimeEnvironment.getApplication());
        PreferenceUtils.putBoolean(RuntimeEnvironment.getApplication(), "isSelectWidth", false);
        DHGalleryIndexActivity gallery = Robolectric.buildActivity(DHGalleryIndexActivity.class).setup().get();
        GridView pictures = gallery.findViewById(R.id.id_gridView);
        assertTrue(MiscTestSupport.waitFor(() -> pictures.getAdapter() != null && pictures.getAdapter().getCount() == 2));

        // The edit button must store isSelectWidth as true.
        gallery.findViewById(R.id.navi_bar_bt_eidt_img).performClick();
        assertTrue(PreferenceUtils.getBoolean(RuntimeEnvironment.getApplication(), "isSelectWidth", false));
        int shown = pictures.getAdapter().getCount();
        // The local-pictures fragment is found among the activity's fragments by type.
        DHGalleryFraLocalPic local = (DHGalleryFraLocalPic) gallery.getSupportFragmentManager().getFragments().stream()
                .filter(page -> page instanceof DHGalleryFraLocalPic).findFirst().get();
        // Two idle scroll events reproduce the grid settling at its end twice; the count must not
        // grow, so the small folder is not appended again.
        for (int i = 0; i < 2; i++) {
            local.onScrollStateChanged(pictures, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        }
        assertEquals(shown, pictures.getAdapter().getCount());
    }
}
