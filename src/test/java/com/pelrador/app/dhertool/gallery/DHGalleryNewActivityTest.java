/*
 * Tests the newer gallery screen in magazine mode and defines Images, the content provider for the
 * "media" authority that the index test also uses. setUp writes four small JPEGs, lists them in
 * Images in a fixed order and resets DHMakeItemManager to magazine mode, so every test sees the
 * same folders and an empty item list. The tests cover picking from a folder, the one-time
 * first-open hint with a camera shot, and the single-task round trip in which the make screen's
 * strip reopens the gallery and a second make screen takes over the cached pages.
 */
package com.pelrador.app.dhertool.gallery;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.bitmapmake.DHBitmapMakeActivity;
import com.pelrador.app.dhertool.bitmapmake.MakeTestSupport;
import com.pelrador.app.dhertool.bitmapmake.manager.ItemViewCache;
import com.pelrador.app.dhertool.common.mode.DHMode;
import com.pelrador.app.dhertool.manager.DHMakeItemManager;
import com.pelrador.app.dhertool.misc.MiscTestSupport;
import com.pelrador.app.dhertool.util.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DHGalleryNewActivityTest {

    /** The device's picture rows: two in Camera, one in Trip, one in the app's own Danmo folder. */
    public static class Images extends ContentProvider {
        /**
         * Static so the instance Robolectric creates and the tests share one list; setUp in both
         * gallery tests clears it before filling it.
         */
        static final List<String> paths = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Ignores projection, selection and order and always returns _ID and DATA, with ids
            // numbered from 1 in list order: four paths give ids 1 to 4.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA});
            for (int i = 0; i < paths.size(); i++) {
                cursor.addRow(new Object[]{i + 1, paths.get(i)});
            }
            return cursor;
        }

        /** The media scanner's answer for a file handed to another app (the camera). */
        @Override
        public android.os.Bundle call(String method, String arg, android.os.Bundle extras) {
            // Any method and any arguments get the same content URI under EXTRA_STREAM.
            android.os.Bundle out = new android.os.Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/99"));
            return out;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /**
         * Inserts, deletes and updates change nothing and report null or zero.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Manager for the application context, cleared and set to magazine mode before each test.
     */
    private DHMakeItemManager manager;

    @Before
    public void pictures() throws IOException {
        MiscTestSupport.freshSingletons();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File root = Environment.getExternalStorageDirectory();
        Images.paths.clear();
        // Camera holds b.jpg listed before a.jpg, so the folder's pictures do not arrive in name
        // order.
        Images.paths.add(picture(new File(root, "DCIM/Camera/b.jpg")));
        Images.paths.add(picture(new File(root, "Pictures/Trip/c.jpg")));
        Images.paths.add(picture(new File(root, "DCIM/Camera/a.jpg")));
        // A fourth picture under the app's Danmo folder.
        Images.paths.add(picture(new File(root, "Danmo/make/mine.jpg")));
        Robolectric.setupContentProvider(Images.class, "media");
        manager = DHMakeItemManager.getInstance(RuntimeEnvironment.getApplication());
        manager.clearAllItems();
        // The mode is saved before initMode, which runs on the cleared manager.
        DHMode.save(DHMode.getMagazineMode(), RuntimeEnvironment.getApplication());
        manager.initMode();
    }

    /**
     * Creates parent folders, writes a decodable 40x30 JPEG and returns the absolute path that the
     * provider serves as DATA.
     */
    private static String picture(File file) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getAbsolutePath();
    }

    @Test
    public void listsTheFoldersAndPicksAPictureForTheMakeScreen() {
        // Marks the first open as done; the next test shows that with false the hint layout is
        // visible.
        PreferenceUtils.putBoolean(RuntimeEnvironment.getApplication(), "IF_FIRST_INTO_MAKE_MAGAZINE", true);
        DHGalleryNewActivity gallery = Robolectric.buildActivity(DHGalleryNewActivity.class).setup().get();
        GridView grid = gallery.findViewById(R.id.id_gridView);
        // Three of the four listed pictures appear in the opening grid.
        assertTrue(MiscTestSupport.waitFor(() -> grid.getAdapter().getCount() == 3));

        // The picture button brings up the folder list.
        gallery.findViewById(R.id.navi_bar_bt_pic).performClick();
        ListView folders = gallery.findViewById(R.id.lv_gallery_show_local_pic);
        assertEquals(3, folders.getAdapter().getCount());
        // Folder row 2 holds the single Trip picture.
        folders.performItemClick(null, 2, 2);
        assertEquals(1, grid.getAdapter().getCount());
        String trip = (String) grid.getAdapter().getItem(0);
        assertTrue(trip.endsWith("Trip/c.jpg"));

        grid.performItemClick(null, 0, 0);
        assertTrue(MiscTestSupport.waitFor(() -> shadowOf(gallery).peekNextStartedActivity() != null));
        assertEquals(DHBitmapMakeActivity.class.getName(), shadowOf(gallery).getNextStartedActivity().getComponent().getClassName());

        // a second pick waits until the make screen re-arms the gallery (code 2001)
        grid.performItemClick(null, 0, 0);
        // Runs pending main-thread work, so a start caused by the second pick would already be
        // recorded.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(shadowOf(gallery).getNextStartedActivity());
        gallery.sendBroadcast(new Intent("com.pelrador.app.dhertool.DHShowDialogBroadcast").putExtra("DHShowDialogCode", 2001));
        assertTrue(MiscTestSupport.waitFor(() -> shadowOf(gallery).peekNextStartedActivity() != null));

        manager.commitPendingItems();
        // Both picks count: the first and the one released by code 2001 give two items, the first
        // being the Trip picture.
        assertEquals(2, manager.getItemCount());
        assertEquals(trip, manager.getItems().get(0).getCacheKey());
    }

    @Test
    public void aCameraShotIsPickedAndTheFirstOpenHintShowsOnce() {
        PreferenceUtils.putBoolean(RuntimeEnvironment.getApplication(), "IF_FIRST_INTO_MAKE_MAGAZINE", false);
        DHGalleryNewActivity gallery = Robolectric.buildActivity(DHGalleryNewActivity.class).setup().get();
        // 0 is View.VISIBLE: with the flag false, the hint is showing.
        assertEquals(0, gallery.findViewById(R.id.gallery_first_open_hint_layout).getVisibility());
        // Backing out while the hint shows must store the flag as true.
        gallery.onBackPressed();
        assertTrue(PreferenceUtils.getBoolean(gallery, "IF_FIRST_INTO_MAKE_MAGAZINE", false));

        gallery.findViewById(R.id.gallery_head_img_camera).performClick();
        // The camera button starts the capture for a result.
        ShadowActivity.IntentForResult camera = shadowOf(gallery).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The result carries no data intent, so the make item must come from the file the gallery
        // named for the camera.
        shadowOf(gallery).receiveResult(camera.intent, Activity.RESULT_OK, null);
        assertEquals(DHBitmapMakeActivity.class.getName(), shadowOf(gallery).getNextStartedActivity().getComponent().getClassName());
        manager.commitPendingItems();
        String shot = manager.getItems().get(0).getCacheKey();
        // The shot must sit under Pictures/DanmoCamera, named DM_, eight digits, underscore, six
        // digits, .jpg.
        assertTrue(shot, shot.matches(".*/Pictures/DanmoCamera/DM_\\d{8}_\\d{6}\\.jpg"));
    }

    /**
     * The manifest keeps the gallery the single instance of its task, so the strip's add cell
     * brings back the gallery under the make screen and clears the make screen; the new make
     * screen takes over the cached pages.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPictureAddedFromTheMakeScreensStripMakesAFourthPage() throws Exception {
        // The manifest's launch mode is checked first, since the lifecycle replayed below follows
        // from single-task launching.
        ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(
                new ComponentName(RuntimeEnvironment.getApplication(), DHGalleryNewActivity.class), 0);
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, info.launchMode);
        // Resets through MakeTestSupport with magazine mode; this local manager shadows the field.
        DHMakeItemManager manager = MakeTestSupport.reset(DHMode.getMagazineMode());
        PreferenceUtils.putBoolean(RuntimeEnvironment.getApplication(), "IF_FIRST_INTO_MAKE_MAGAZINE", true);
        // Three staged photos, which the gallery later lists as three pictures.
        MakeTestSupport.stagePhotos(3);
        ActivityController<DHGalleryNewActivity> gallery = Robolectric.buildActivity(DHGalleryNewActivity.class).setup();
        // The continue button starts the first make screen with the staged photos.
        gallery.get().findViewById(R.id.gallery_continue_txt).performClick();
        ActivityController<DHBitmapMakeActivity> first = Robolectric.buildActivity(DHBitmapMakeActivity.class,
                shadowOf(gallery.get()).getNextStartedActivity());
        // Lifecycle order of a forward transition: pause the gallery, start the make screen, then
        // stop the gallery.
        gallery.pause();
        first.setup();
        gallery.stop();
        MakeTestSupport.idle(2000);
        RecyclerView strip = first.get().findViewById(R.id.recyclerView);
        // Strip child 3 is the add cell that follows the three pages.
        strip.getChildAt(3).findViewById(R.id.btn_add_bitmap).performClick();
        Intent add = shadowOf(first.get()).getNextStartedActivity();
        assertEquals(DHGalleryNewActivity.class.getName(), add.getComponent().getClassName());

        // Android brings back the single gallery of the task and clears the make screen above it
        first.pause();
        // The gallery receives the add intent through newIntent on restart instead of being
        // created anew.
        gallery.restart().newIntent(add).resume();
        // The first make screen is destroyed, as it is cleared from the task.
        first.stop().destroy();
        GridView grid = gallery.get().findViewById(R.id.id_gridView);
        assertTrue(MiscTestSupport.waitFor(() -> grid.getAdapter().getCount() == 3));
        // Picking the first picture starts a second make screen.
        grid.performItemClick(null, 0, 0);
        assertTrue(MiscTestSupport.waitFor(() -> shadowOf(gallery.get()).peekNextStartedActivity() != null));
        DHBitmapMakeActivity second = Robolectric.buildActivity(DHBitmapMakeActivity.class,
                shadowOf(gallery.get()).getNextStartedActivity()).setup().get();
        MakeTestSupport.idle(2000);
        // Three staged pages plus the new pick give four items.
        assertEquals(4, manager.getItemCount());
        ViewGroup pages = second.findViewById(R.id.viewpager);
        for (int i = 0; i < 4; i++) {
            // Each cached page view's grandparent must be the second screen's pager, so no page
            // stays attached to the destroyed screen.
            assertSame(pages, ItemViewCache.getInstance().getView(i).getParent().getParent());
        }
    }
}
