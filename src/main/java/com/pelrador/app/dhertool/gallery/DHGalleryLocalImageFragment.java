/*
 * Lets the user browse device images by folder and pick one, using a folder list and an image grid
 * that take turns on screen. A scan through the ImageScanner singleton reports back to
 * onScanFinished, which fills the folder adapter, the path-to-images map and the grid with the
 * all-images folder. The map, the adapters and currentFolder are package-visible so the folder and
 * image click listeners can switch folders and read the picked path. In movie mode an extra toggle
 * narrows the grid to wide images.
 */
package com.pelrador.app.dhertool.gallery;

import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.base.DHBaseMakeFragment;
import com.pelrador.app.dhertool.common.mode.DHMode.DHModeType;
import com.pelrador.app.dhertool.gallery.adapter.DirListAdapter;
import com.pelrador.app.dhertool.gallery.adapter.ImageGridAdapter;
import com.pelrador.app.dhertool.gallery.engin.DHImageEngineBean;
import com.pelrador.app.dhertool.gallery.engin.ImageFolder;
import com.pelrador.app.dhertool.gallery.engin.ImageScanner;
import com.pelrador.app.dhertool.manager.DHMakeItemManager;
import com.pelrador.app.dhertool.util.BitmapUtils;
import com.pelrador.app.dhertool.util.AppHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DHGalleryLocalImageFragment extends DHBaseMakeFragment implements View.OnClickListener, ImageScanner.ScanCallback {

    private ListView folderList;
    private GridView imageGrid;
    private ImageView pickButtonImage;
    private ImageView editButtonImage;

    /**
     * True while the wide-image filter is on. Only the edit button flips it, and its value is
     * passed to refreshImageList.
     */
    private boolean editOpen;

    /**
     * Maps a folder path to the image paths in that folder. It starts empty and is replaced by the
     * scan result, so any lookup before a scan returns null.
     */
    Map<String, ArrayList<String>> folderImages = new HashMap<>();

    DirListAdapter folderAdapter;
    ImageGridAdapter imageAdapter;
    /**
     * The key into folderImages for the folder the grid shows. It is null until a scan finishes or
     * a folder is tapped.
     */
    String currentFolder;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public
    @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                      @Nullable Bundle savedInstanceState) {
        return View.inflate(getActivity(), R.layout.dh_gallery_local_image_fragment, null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View view = getView();
        folderList = (ListView) view.findViewById(R.id.lv_gallery_show_local_pic);
        imageGrid = (GridView) view.findViewById(R.id.id_gridView);
        pickButtonImage = (ImageView) view.findViewById(R.id.navi_bar_bt_pic_img);
        editButtonImage = (ImageView) view.findViewById(R.id.navi_bar_bt_eidt_img);

        folderAdapter = new DirListAdapter(getActivity());
        folderList.setAdapter(folderAdapter);

        imageAdapter = new ImageGridAdapter(getActivity());
        imageGrid.setAdapter(imageAdapter);

        startScan();

        editButtonImage.setOnClickListener(this);
        view.findViewById(R.id.navi_bar_bt_pic).setOnClickListener(this);
        folderList.setOnItemClickListener(new LocalFolderItemClickListener(this));
        imageGrid.setOnItemClickListener(new LocalImageItemClickListener(this));

        // The wide-image toggle appears only in movie mode. In the other modes it stays gone and
        // editOpen stays false.
        editButtonImage.setVisibility(DHMakeItemManager.getInstance(AppHelper.getContext()).getMode().getModeType() == DHModeType.DHModeTypeMovie ? View.VISIBLE : View.GONE);
    }

    private void startScan() {
        // Without mounted external storage no scan starts, so folderImages stays empty and the
        // grid shows nothing.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            AppHelper.showToast(R.string.DH_no_external_storage);
        } else {
            ImageScanner.getInstance().scan(this);
        }
    }

    @Override
    public void onScanFinished(DHImageEngineBean bean) {
        // A null result changes nothing. A result without an all-images folder fills the folder
        // list but leaves the grid and currentFolder as they were.
        if (bean != null) {
            folderAdapter.setDirs(bean.getFolders());
            ImageFolder allFolder = bean.getAllFolder();
            folderImages = bean.getImagesByFolder();
            if (allFolder != null) {
                currentFolder = allFolder.getPath();
                imageAdapter.setItems(folderImages.get(allFolder.getPath()));
            }
        }
    }

    @Override
    public void onNoImages() {
        Toast.makeText(getActivity(), R.string.dh_not_scan_image, Toast.LENGTH_SHORT).show();
    }

    public void refreshImageList(boolean refresh) {
        // Returns early when there is no current folder or the folder has no entry, for example
        // before the scan finishes.
        List<String> items = folderImages.get(currentFolder);
        if (items == null) {
            return;
        }
        if (refresh) {
            List<String> suitableItems = new ArrayList<>();
            // Images are checked in folder order with BitmapUtils.isWideImage. In a folder of 100
            // images with 60 wide ones, only the first 48 wide ones are listed.
            int suitableCount = 0;
            boolean suitable = false;
            // collect at most 48 wide images
            for (int i = 0; i < items.size() && suitableCount < 48; i++) {
                if (items.size() > 0) {
                    suitable = BitmapUtils.isWideImage(items.get(i));
                }
                if (suitable) {
                    suitableCount++;
                    suitableItems.add(items.get(i));
                }
            }
            // If nothing qualifies, the grid keeps its previous items and a toast is shown
            // instead.
            if (suitableItems.size() > 0) {
                imageAdapter.setItems(suitableItems);
            } else {
                Toast.makeText(getActivity(), R.string.dh_not_find_width_image, Toast.LENGTH_SHORT).show();
            }
        } else {
            imageAdapter.setItems(items);
        }
    }

    public void toggleFolderGrid() {
        // After the toggle exactly one of the list and the grid is visible, and the arrow icon
        // points up while the folder list is open.
        if (folderList.getVisibility() == View.INVISIBLE || folderList.getVisibility() == View.GONE) {
            folderList.setVisibility(View.VISIBLE);
            imageGrid.setVisibility(View.GONE);
            pickButtonImage.setImageResource(R.drawable.dm_album_set_up);
        } else {
            folderList.setVisibility(View.GONE);
            imageGrid.setVisibility(View.VISIBLE);
            pickButtonImage.setImageResource(R.drawable.dm_album_set_down);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.navi_bar_bt_pic:
                toggleFolderGrid();
                break;
            case R.id.navi_bar_bt_eidt_img:
                editOpen = !editOpen;
                editButtonImage.setImageResource(editOpen ? R.drawable.dm_album_wide_open : R.drawable.dm_album_wide_close);
                refreshImageList(editOpen);
                break;
        }
    }
}
