/*
 * Shows the gallery's folder list for the current mode. Tapping a folder either loads that
 * folder's pictures into the grid or switches to the downloaded-pictures fragment. reloadData
 * reads the mode and asks GalleryApi for the folder groups, passing this fragment to the callback;
 * showDirList and showErrorPage are the two screens it can end on. When the download cache holds
 * paths for the mode, a synthetic entry sits at index 0 of dirItems, and showDirList, onItemClick
 * and refreshDirList all rely on that position. The visibility of the list, grid, error page and
 * back button is set by hand at each step and forms one shared view state.
 */
package com.pelrador.app.dhertool.gallery;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.api.GalleryApi;
import com.pelrador.app.dhertool.gallery.engin.ImageFolder;
import com.pelrador.app.dhertool.netimage.model.ImageItem;
import com.pelrador.app.dhertool.data.DownloadCache;
import com.pelrador.app.dhertool.base.DHBaseFragment;
import com.pelrador.app.dhertool.base.FragmentFactory;
import com.pelrador.app.dhertool.common.mode.DHMode;
import com.pelrador.app.dhertool.util.AppHelper;
import com.pelrador.app.dhertool.gallery.adapter.DirListAdapter;
import com.pelrador.app.dhertool.netimage.adapter.ImageGridAdapter;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class DHGalleryIndexFragmentNetPicItem extends DHBaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    @ViewInject(R.id.page_error)
    private FrameLayout errorPage;
    @ViewInject(R.id.lv_gallery_show_net_pic)
    private ListView dirListView;
    @ViewInject(R.id.gv_gallery_show_net_pic)
    GridView picGridView;


    @ViewInject(R.id.page_bt)
    private Button pageButton;

    @ViewInject(R.id.navi_bar_bt_pic)
    private View naviPicButton;


    private DirListAdapter dirAdapter;
    ImageGridAdapter picAdapter;
    /**
     * Null until filled from outside this class's methods; showDirList and onItemClick need it
     * set, while refreshDirList does nothing as long as it is null.
     */
    ArrayList<ImageFolder> dirItems = null;
    /**
     * Synthetic entry for the downloaded pictures; refreshDirList reuses it once it exists rather
     * than building a new one.
     */
    private ImageFolder yetDownloadItem;
    private ImageFolder selectedItem;
    List<ImageItem> pendingPics = new ArrayList<ImageItem>();

    private DHGalleryIndexFragmentNetPicdowngv netPicGridFragment;
    private DownloadCache downloadCache;
    /**
     * Key into the download cache, set by updateModeType as 1 for diary, 2 for magazine and 0 for
     * movie; it stays 0 until then.
     */
    private int modeType;


    @Override
    public View initView(LayoutInflater inflater) {
        View view = AppHelper.inflateLayout(R.layout.dh_gallery_index_fragment_netpic_itme_listview);
        ViewUtils.inject(this, view);

        return view;
    }

    @Override
    public void initData() {
        picAdapter = null;
        // Factory id 17 is the downloaded-pictures grid, and that fragment fetches this one back
        // with id 16, so the two can switch to each other.
        netPicGridFragment = (DHGalleryIndexFragmentNetPicdowngv) FragmentFactory.getFragment(17);
        downloadCache = new DownloadCache(AppHelper.getContext());
        naviPicButton.setOnClickListener(this);
        reloadData();
        // The page button re-runs reloadData, so the error page works as a retry.
        pageButton.setOnClickListener(this);

    }

    public void reloadData() {
        updateModeType();
        // The mode is read first because the download cache is keyed by modeType in everything
        // that follows.
        GalleryApi.loadGroups(getActivity(), new GroupsLoadCallback(this));
    }

    final void showDirList() {
        dirListView.setVisibility(View.VISIBLE);
        errorPage.setVisibility(View.INVISIBLE);
        // the first entry leads to the pictures already downloaded
        if (downloadCache.hasDownloads(modeType)) {
            yetDownloadItem = new ImageFolder();
            // Count is the number of cached paths and the cover is the last path; e.g. three cached
            // paths give 3 and the third path as cover.
            yetDownloadItem.setImageCount(downloadCache.getPaths(modeType).size());
            yetDownloadItem.setName(getActivity().getResources().getString(R.string.dh_make_yet_download));
            yetDownloadItem.setCoverPath("" + (String) (downloadCache.getPaths(modeType).get((downloadCache.getPaths(modeType).size() - 1))));
            // Because it goes in front, onItemClick treats position 0 as this entry whenever the
            // cache has downloads for the mode.
            dirItems.add(0,yetDownloadItem);
        }
        dirAdapter = new DirListAdapter(getActivity(), dirItems, R.layout.dh_gallery_index_fragment_dir_item);
        dirListView.setAdapter(dirAdapter);
        dirListView.setOnItemClickListener(this);
        dirListView.setVisibility(View.VISIBLE);
        picGridView.setVisibility(View.INVISIBLE);
        naviPicButton.setVisibility(View.INVISIBLE);
    }

    final void showErrorPage() {
        dirListView.setVisibility(View.INVISIBLE);
        errorPage.setVisibility(View.VISIBLE);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // Position 0 is the downloaded entry only while the cache has paths for this mode;
        // otherwise position 0 is a real folder and takes the else branch.
        if (downloadCache.hasDownloads(modeType) && position == 0) {
            // editMode stays false until the grid fragment has run its initData, so refreshGrid is
            // only called once that fragment's views and adapter exist.
            if (netPicGridFragment.editMode) {
                netPicGridFragment.refreshGrid();
            }
            switchContent(this,netPicGridFragment,R.id.dh_gallery_net_fl);
        }else {
            // The list position indexes dirItems directly, because the downloaded entry is stored
            // in dirItems itself.
            selectedItem = dirItems.get(position);
            // This only starts the load; the grid is made visible at once, before any result
            // arrives.
            loadDirPics(selectedItem);
            naviPicButton.setVisibility(View.VISIBLE);
            dirListView.setVisibility(View.INVISIBLE);
            picGridView.setVisibility(View.VISIBLE);
        }


    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.page_bt) {
            this.reloadData();
        }

        // Going back from grid to list also resyncs the downloaded entry with the cache.
        if (view.getId()==R.id.navi_bar_bt_pic) {
            dirListView.setVisibility(View.VISIBLE);
            picGridView.setVisibility(View.INVISIBLE);
            naviPicButton.setVisibility(View.INVISIBLE);
            this.refreshDirList();
        }
    }


    /**
     * Keeps index 0 in step with the cache: it rebuilds the downloaded entry and either replaces
     * the current first entry or inserts a new one, and it removes the entry when the mode has no
     * downloads. For example, going from 3 cached paths to 0 removes the entry and moves every
     * folder up one position.
     */
    public void refreshDirList() {
        if (dirItems != null) {
            if (downloadCache.hasDownloads(modeType)) {
                if (yetDownloadItem == null) {
                    yetDownloadItem = new ImageFolder();
                }
                yetDownloadItem.setImageCount(downloadCache.getPaths(modeType).size());
                yetDownloadItem.setName(getActivity().getResources().getString(R.string.dh_make_yet_download));
                yetDownloadItem.setCoverPath("" + (String) (downloadCache.getPaths(modeType).get((downloadCache.getPaths(modeType).size() - 1))));
                if (!dirItems.isEmpty() && dirItems.get(0).getName().equals(getActivity().getResources().getString(R.string.dh_make_yet_download))) {
                    dirItems.set(0,yetDownloadItem);
                }else {
                    dirItems.add(0,yetDownloadItem);
                }
            }else {
                if (!dirItems.isEmpty() && dirItems.get(0).getName().equals(getActivity().getResources().getString(R.string.dh_make_yet_download))) {
                    dirItems.remove(0);
                }
            }
            dirAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Mode types other than these three leave modeType unchanged.
     */
    private void updateModeType() {
        DHMode.getInstance(AppHelper.getContext());
        DHMode.DHModeType type = DHMode.getInstance(AppHelper.getContext()).getModeType();
        if (type == DHMode.DHModeType.DHModeTypeDiary) {
            modeType = 1;
        }

        if (type == DHMode.DHModeType.DHModeTypeMagazine) {
            modeType = 2;
        }

        if (type == DHMode.DHModeType.DHModeTypeMovie) {
            modeType = 0;
        }
    }

    /**
     * A null folder is ignored; otherwise the load of the folder's pictures starts and reports to
     * GroupPicsLoadCallback, which is given this fragment.
     */
    private void loadDirPics(ImageFolder group) {
        if (group != null) {
            GalleryApi.loadGroupPics(group.getPath(), 0, AppHelper.getContext(), new GroupPicsLoadCallback(this));
        }
    }
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        // The mode is read again on each start, before the downloaded entry is resynced against
        // the cache for that mode.
        updateModeType();
        refreshDirList();
        if (picAdapter != null) {
            picAdapter.notifyDataSetChanged();
        }
        if (dirAdapter != null) {
            dirAdapter.notifyDataSetChanged();
        }
        super.onStart();
    }

    @Override
    public void onStop() {
        // Only the adapters' resources are released; the adapter objects are kept, and onStart
        // notifies them again.
        if (picAdapter!= null) {
            picAdapter.release();
        }
        if (dirAdapter!=null) {
            dirAdapter.release();
        }
        super.onStop();
    }
}
