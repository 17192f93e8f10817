/*
 * Shows the pictures of one local folder in a grid, with a folder list that can take the grid's
 * place, all fed by an asynchronous scan. initData starts ImageScanner, and onScanFinished stores
 * the folders, the folder-to-pictures map and the all-pictures folder path, then posts a message
 * to refreshHandler; initAdapters builds both adapters from that state. currentPaths holds the
 * selected folder's full list, and displayPaths is the one list object the grid adapter keeps,
 * refilled in place from either currentPaths or wideModePics. In wide mode wideModePics grows by
 * batches of up to 32 from nextBatchOfPaths, with picOffset as the cursor into currentPaths. Wide
 * mode is stored as a preference and read back on each toggle and each scroll stop.
 */
package com.pelrador.app.dhertool.gallery;

import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.base.DHBaseFragment;
import com.pelrador.app.dhertool.common.mode.DHMode;
import com.pelrador.app.dhertool.util.AppHelper;
import com.pelrador.app.dhertool.util.BitmapUtils;
import com.pelrador.app.dhertool.util.PreferenceUtils;
import com.pelrador.app.dhertool.gallery.adapter.DirListAdapter;
import com.pelrador.app.dhertool.gallery.adapter.GalleryPicAdapter;
import com.pelrador.app.dhertool.gallery.engin.DHImageEngineBean;
import com.pelrador.app.dhertool.gallery.engin.ImageFolder;
import com.pelrador.app.dhertool.gallery.engin.ImageScanner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

//gallery index local pic fragment
public class DHGalleryFraLocalPic extends DHBaseFragment implements View.OnClickListener,AbsListView.OnScrollListener,AdapterView.OnItemClickListener, ImageScanner.ScanCallback {

    /**
     * Preference key for wide mode; read in initData, onClick and onScrollStateChanged, and
     * written only by onClick.
     */
    private static final String selectWidthKey="isSelectWidth";
    /**
     * Full picture list of the selected folder, taken from folderImages; it is the source for both
     * normal display and the wide-mode batches.
     */
    private ArrayList<String> currentPaths;
    @com.lidroid.xutils.view.annotation.ViewInject(R.id.navi_bar_bt_pic)
    private View picButton;//top choose local pic by dir
    @com.lidroid.xutils.view.annotation.ViewInject(R.id.navi_bar_bt_pic_btn)
    private TextView picButtonText;//dir name
    @com.lidroid.xutils.view.annotation.ViewInject(R.id.navi_bar_bt_pic_img)
    private ImageView picButtonIcon;//top arrow icon
    @com.lidroid.xutils.view.annotation.ViewInject(R.id.navi_bar_bt_eidt_img)
    private ImageView editIcon;//wide mode toggle

    @com.lidroid.xutils.view.annotation.ViewInject(R.id.id_gridView)
    private GridView gridView;// picture GridView container

    @com.lidroid.xutils.view.annotation.ViewInject(R.id.lv_gallery_show_local_pic)
    private ListView dirListView;// image dirs

    /**
     * Stays null until initAdapters runs; onClick, onStart and onStop test it before use.
     */
    private GalleryPicAdapter picAdapter;
    private DirListAdapter dirAdapter;
    /**
     * Only index 0 is ever read. onScanFinished adds the all-pictures folder path, and onItemClick
     * replaces the contents with the tapped folder.
     */
    private List<String> selectedDirs = new ArrayList<String>();
    /**
     * Folder list from the scan; dirListView positions index straight into it in onItemClick.
     */
    public List<ImageFolder> albums = null;
    /**
     * The list object handed to GalleryPicAdapter. replaceDisplayPaths refills it in place, so the
     * adapter only needs notifyDataSetChanged and is not rebuilt.
     */
    private List<String> displayPaths;
    /**
     * Wide-mode pictures collected so far; each scroll to the bottom appends the next batch.
     */
    private List<String> wideModePics;
    /**
     * Index in currentPaths where the next wide-mode batch starts; reset to 0 on a folder change
     * and in reloadPics.
     */
    private int picOffset;
    /**
     * True while the folder list is shown; onClick passes it as showPics, so the top button flips
     * between list and grid.
     */
    private boolean dirListVisible = false;

    /**
     * Maps a folder path to the paths of its pictures, as ImageScanner reports them.
     */
    private Map<String,ArrayList<String>> folderImages=new HashMap<String,ArrayList<String>>();


    /**
     * showWideToggle comes from DHMode and decides whether the wide-mode icon is shown; wideMode
     * is a cached copy of the preference.
     */
    private boolean showWideToggle,wideMode;

    /**
     * Receives the message posted by onScanFinished once the scan data is stored.
     */
    private Handler refreshHandler = new RefreshHandler(this);



    @Override
    public View initView(LayoutInflater inflater) {
        View view = AppHelper.inflateLayout(R.layout.dh_gallery_index_fragment_localpic_item_gridview);
        // Injection fills the ViewInject fields, so it must run before initData touches any of
        // those views.
        com.lidroid.xutils.ViewUtils.inject(this, view);
        return view;

    }

    @Override
    public void initData() {
        // Starts the scan. Albums, folderImages and selectedDirs are filled later in
        // onScanFinished.
        loadAlbums();
        // The field is set before setViewMode, because setViewMode reads this field rather than
        // its own parameter to decide the icon's visibility.
        showWideToggle = DHMode.getInstance(AppHelper.getContext()).isShowWideToggle();
        wideMode = PreferenceUtils.getBoolean(AppHelper.getContext(),selectWidthKey,false);
        setViewMode(true, showWideToggle,wideMode);

        picButton.setOnClickListener(this);
        editIcon.setOnClickListener(this);
        editIcon.setImageResource(R.drawable.dm_album_wide_close);
    }

    /**
     * 初始化适配器
     */
    final void initAdapters(){
        if(selectedDirs==null) {
            AppHelper.showToast(R.string.DH_no_pic );
            return;
        }

        // Fresh lists on each call, so the adapters built below never share lists with an earlier
        // build.
        wideModePics=new LinkedList<>();
        displayPaths = new LinkedList<String>();
        // Uses the first selected folder's pictures, or an empty list plus a toast when nothing is
        // selected.
        if (selectedDirs.size() > 0) {
            currentPaths = folderImages.get(selectedDirs.get(0));
        } else {
            currentPaths = new ArrayList<String>();
            Toast.makeText(getActivity(), R.string.DH_gallery_not_fount_image, Toast.LENGTH_SHORT).show();
        }
        displayPaths.addAll(currentPaths);
        // Wide mode applies only when the toggle is allowed; the grid then starts with the first
        // batch taken from picOffset instead of the whole folder.
        if(wideMode && showWideToggle) {
            //current data
            wideModePics.addAll(nextBatchOfPaths());
            //changed display data
            replaceDisplayPaths(wideModePics);
        }
        // The adapter keeps displayPaths itself, which is why later changes go through
        // replaceDisplayPaths.
        picAdapter = new GalleryPicAdapter(this.getActivity(),displayPaths, R.layout.dh_gallery_index_fragment_pic_item,selectedDirs);
        gridView.setAdapter(picAdapter);
        dirAdapter = new DirListAdapter(getActivity(),albums,R.layout.dh_gallery_index_fragment_dir_item);
        dirListView.setAdapter(dirAdapter);
        // Listeners are attached only here, after both adapters exist.
        dirListView.setOnItemClickListener(this);
        gridView.setOnScrollListener(this);
    }

    private void loadAlbums() {
        String state=Environment.getExternalStorageState();
        // Without mounted external storage no scan starts, so no scan callback arrives and the
        // adapters stay null.
        if(!state.equals(Environment.MEDIA_MOUNTED)){
            AppHelper.showToast(R.string.DH_no_external_storage);
            return;
        }

        // Results come back through onScanFinished or onNoImages.
        ImageScanner.getInstance().scan(this);
    }


    @Override
    public void onScanFinished(DHImageEngineBean dhImageEngineBean) {
        // A null result is ignored and leaves all state as it was.
        if(dhImageEngineBean!=null) {
            albums=dhImageEngineBean.getFolders();
            ImageFolder album=dhImageEngineBean.getAllFolder();
            folderImages=dhImageEngineBean.getImagesByFolder();
            // Only the all-pictures folder is selected at first; its path is the key for
            // folderImages in initAdapters.
            if(album!=null) {
                selectedDirs.add(album.getPath());
            }
            // The view work is left to refreshHandler instead of being done in this callback.
            refreshHandler.sendEmptyMessage(272);
        }

    }

    @Override
    public void onNoImages() {
        AppHelper.showToast(R.string.DH_no_pic);
    }




    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //选择图片按钮
            case R.id.navi_bar_bt_pic:
                // The false flags only matter when the grid is shown, where they clear the icon's
                // selected state.
                setViewMode(dirListVisible, false, false);
                break;
            //toggle wide mode
            case R.id.navi_bar_bt_eidt_img:
                if (picAdapter == null) {
                    break;
                }
                // Reads the stored value rather than the field, flips it and saves it back.
                // Example: stored false with wideModePics empty turns on wide mode and loads a
                // first batch of up to 32.
                wideMode =  PreferenceUtils.getBoolean(AppHelper.getContext(),selectWidthKey,false);
                wideMode = !wideMode;
                PreferenceUtils.putBoolean(AppHelper.getContext(), selectWidthKey, wideMode);
                //load the first batch when none is loaded yet
                if (wideMode && wideModePics.size() == 0) {
                    wideModePics.addAll(nextBatchOfPaths());
                }
                // Normal mode shows the whole folder; wide mode shows only the batches collected
                // so far.
                replaceDisplayPaths(wideMode ? wideModePics:currentPaths);
                if (wideMode) {
                    editIcon.setImageResource(R.drawable.dm_album_wide_open);
                } else {
                    editIcon.setImageResource(R.drawable.dm_album_wide_close);
                }
                editIcon.setSelected(wideMode);
                picAdapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * Clears and refills the adapter's own list; callers must call notifyDataSetChanged for the
     * grid to update.
     */
    public void replaceDisplayPaths(List<String> paths){
        displayPaths.clear();
        displayPaths.addAll(paths);
    }

    private ArrayList<String> listImageFiles(File folder) {
        // File.list yields bare names that ImageFileFilter accepts, not full paths.
        return new ArrayList<String>(Arrays.asList(folder.list(new ImageFileFilter(this))));
    }

    public void reloadPics() {
        // Resets the batch cursor and builds a new grid adapter over the full folder list.
        picOffset = 0;
        showWideToggle = DHMode.getInstance(AppHelper.getContext()).isShowWideToggle();
        setViewMode(true, showWideToggle,wideMode);
        replaceDisplayPaths(currentPaths);
        picAdapter = new GalleryPicAdapter(this.getActivity(),displayPaths, R.layout.dh_gallery_index_fragment_pic_item,selectedDirs);
        gridView.setAdapter(picAdapter);
    }

    private void refreshDisplayList(){
        // Wide-mode pictures are shown only when the toggle is allowed and wide mode is on; every
        // other case shows the whole folder.
        if(showWideToggle && wideMode){
            replaceDisplayPaths(!wideMode?currentPaths:wideModePics);
        }else{
            replaceDisplayPaths(currentPaths);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Picking a folder always closes the list and brings the grid back.
        setViewMode(true, showWideToggle,wideMode);
        // Positions match albums because dirAdapter was built from that same list.
        picButtonText.setText(albums.get(position).getName());
        selectedDirs.clear();
        // Selection is single: the list is cleared, then holds just the tapped folder.
        selectedDirs.add(albums.get(position).getPath());
        if (selectedDirs.size() > 0) {
            currentPaths = folderImages.get(selectedDirs.get(0));
        } else {
            currentPaths = new ArrayList<String>();
            Toast.makeText(getActivity(), R.string.DH_gallery_not_fount_image, Toast.LENGTH_SHORT).show();
        }
        // The cursor resets and the first batch of the new folder replaces the old wide list, even
        // when wide mode is off.
        picOffset = 0;
        wideModePics=nextBatchOfPaths();
        refreshDisplayList();
        picAdapter.notifyDataSetChanged();

    }

    public void setViewMode(boolean showPics, boolean showWideToggle, boolean wideMode) {
        if (showPics) {
            dirListView.setVisibility(View.INVISIBLE);
            gridView.setVisibility(View.VISIBLE);
            // Visibility follows the field showWideToggle; the parameter of the same name is not
            // read.
            editIcon.setVisibility(this.showWideToggle ? View.VISIBLE : View.INVISIBLE);
            editIcon.setSelected(wideMode);
            picButtonIcon.setImageResource(R.drawable.dm_album_set_down);
            // Keeps dirListVisible in step with what is shown, so the next tap on the top button
            // goes the other way.
            dirListVisible = false;
        } else {
            dirListView.setVisibility(View.VISIBLE);
            gridView.setVisibility(View.INVISIBLE);
            editIcon.setVisibility(View.INVISIBLE);
            picButtonIcon.setImageResource(R.drawable.dm_album_set_up);
            dirListVisible = true;
        }
    }



    /**
     * Returns up to 32 image paths. A folder with 32 entries or fewer is filtered in one call and
     * picOffset moves to its end, so later calls return nothing. For larger folders picOffset advances past every scanned entry,
     * images or not. Example: if the 32nd image sits at index 37, picOffset ends at 38.
     */
    public List<String> nextBatchOfPaths() {
        List<String> paths = new LinkedList<String>();
        // Small folder path: one BitmapUtils.filterImages call over the whole list.
        if(currentPaths.size()<=32 && selectedDirs.size()>0){
            // Example: a folder of 20 sets picOffset to 20 on the first call, so the second call
            // returns an empty list.
            if (picOffset >= currentPaths.size() && picOffset > 0) {
                return paths;
            }
            picOffset = currentPaths.size();
            paths=BitmapUtils.filterImages(currentPaths);
            return paths;
        }else {
            // picOffset moves with i, so even skipped non-image entries are consumed and never
            // rescanned.
            for (int i = picOffset, count = 0; i < currentPaths.size() && count < 32; i++, picOffset++) {
                String fileName = currentPaths.get(i);
                // With no selected folder nothing is counted, yet the loop still runs picOffset to
                // the end of the list.
                if (selectedDirs.size() > 0 ? BitmapUtils.isImageFile(fileName) : false) {
                    count++;
                    paths.add(fileName);
                }
            }
        }

        return paths;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Reads the stored value again so the check follows the latest toggle.
        wideMode =  PreferenceUtils.getBoolean(AppHelper.getContext(),selectWidthKey,false);
        // Loads more only when scrolling has stopped in wide mode with the last grid item visible.
        if (wideMode && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1) {
            wideModePics.addAll(nextBatchOfPaths());
            replaceDisplayPaths(wideModePics);
            picAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        // Both adapters are created together in initAdapters, so testing picAdapter covers
        // dirAdapter.
        if (picAdapter!=null) {
            picAdapter.notifyDataSetChanged();
            dirAdapter.notifyDataSetChanged();
        }
        super.onStart();
    }

    @Override
    public void onStop() {
        if(picAdapter!=null) {
            // Adapters are released on stop and refreshed again in onStart.
            picAdapter.release();
            dirAdapter.release();
        }
        super.onStop();
    }


}
