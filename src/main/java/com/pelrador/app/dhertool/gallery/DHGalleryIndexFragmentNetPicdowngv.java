/*
 * Shows the pictures saved in the download cache for the current mode as a grid, with an edit
 * toggle and a button back to the folder list. initData reads the mode, takes the path list,
 * fetches the list fragment (factory id 16) and builds the grid through refreshGrid. picPaths is
 * the list given to PicGridAdapter, so later refreshes empty and refill that same list in place,
 * then notify the adapter.
 */
package com.pelrador.app.dhertool.gallery;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.data.DownloadCache;
import com.pelrador.app.dhertool.base.DHBaseFragment;
import com.pelrador.app.dhertool.base.FragmentFactory;
import com.pelrador.app.dhertool.common.mode.DHMode;
import com.pelrador.app.dhertool.util.AppHelper;
import com.pelrador.app.dhertool.gallery.adapter.PicGridAdapter;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

public class DHGalleryIndexFragmentNetPicdowngv extends DHBaseFragment implements View.OnClickListener {
    private static final int STATE_NORMAL = 0;
    private static final int STATE_DELETE = 1;
    private static final String MODE_CHANGE_KEY = "modechange";

    @ViewInject(R.id.navi_bar_bt_pic)
    private Button switchButton;
    @ViewInject(R.id.navi_bar_bt_eidt_img)
    private ImageView editImage;
    @ViewInject(R.id.id_gridView)
    private GridView picGridView;


    private DHGalleryIndexFragmentNetPicItem parentFragment;
    private DownloadCache downloadCache;
    private PicGridAdapter picAdapter;
    private List<String> picPaths;
    private int modeType;
    /**
     * Starts in STATE_DELETE with the delete icon; the edit button alternates between the two
     * states.
     */
    private int editState = STATE_DELETE;
    /**
     * False by default until initData runs; the list fragment reads it to decide whether calling
     * refreshGrid is possible yet.
     */
    public boolean editMode;

    @Override
    public View initView(LayoutInflater inflater) {
        View view = AppHelper.inflateLayout(R.layout.dh_gallery_index_fragment_netpic_item_gridview);
        ViewUtils.inject(this , view);

        return view;
    }

    @Override
    public void initData() {
        picAdapter = null;
        editMode = true;
        downloadCache = new DownloadCache(AppHelper.getContext());
        updateModeType();
        picPaths = downloadCache.getPaths(modeType);
        parentFragment = (DHGalleryIndexFragmentNetPicItem) FragmentFactory.getFragment(16);

        this.switchButton.setVisibility(View.VISIBLE);
        this.editImage.setVisibility(View.VISIBLE);
        this.switchButton.setText(R.string.dh_make_yet_download);
        switchButton.setOnClickListener(this);
        editImage.setOnClickListener(this);
        this.refreshGrid();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.navi_bar_bt_pic:
                // The list is resynced before switching so that its downloaded entry matches the
                // cache.
                parentFragment.refreshDirList();
                switchContent(this,parentFragment,R.id.dh_gallery_net_fl);
                break;
            case R.id.navi_bar_bt_eidt_img:
                // Both branches need picAdapter, which initData creates through refreshGrid. Going
                // back to STATE_DELETE reloads the paths from the cache before notifying, as
                // refreshGrid does.
                if (editState == STATE_DELETE) {
                    editState = STATE_NORMAL;
                    editImage.setImageResource(R.drawable.nav_complete);
                    picAdapter.setEditState(editState);
                    picAdapter.notifyDataSetChanged();
                }else {
                    editState = STATE_DELETE;
                    editImage.setImageResource(R.drawable.nav_delete);
                    picPaths.clear();
                    picPaths.addAll(downloadCache.getPaths(modeType));
                    picAdapter.setEditState(editState);
                    picAdapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
    }
    /**
     * The first call creates the adapter over picPaths. Later calls refill picPaths from the cache
     * for modeType and notify the existing adapter.
     */
    public void refreshGrid() {
        if (picAdapter == null) {

            picAdapter = new PicGridAdapter(getActivity(),picPaths,R.layout.dh_gallery_index_fragment_pic_item);
            picGridView.setAdapter(picAdapter);
        }else {
            picPaths.clear();
            picPaths.addAll(downloadCache.getPaths(modeType));
            picAdapter.notifyDataSetChanged();
        }
    }
    /**
     * Same mapping as the list fragment: diary 1, magazine 2, movie 0; other types keep the old
     * value.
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

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        // Null until initData has built the grid.
        if (picAdapter != null) {
            picAdapter.notifyDataSetChanged();
        }
        super.onStart();
    }
}
