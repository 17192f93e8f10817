/*
 * Switches the grid to the tapped folder. The toggle hides the folder list and shows the grid. The
 * folder at that position then becomes current, and its full image list, not the wide-only subset,
 * fills the grid.
 */
package com.pelrador.app.dhertool.gallery;

import android.view.View;
import android.widget.AdapterView;

class LocalFolderItemClickListener implements AdapterView.OnItemClickListener {

    DHGalleryLocalImageFragment localFragment;

    LocalFolderItemClickListener(DHGalleryLocalImageFragment localFragment) {
        this.localFragment = localFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        localFragment.toggleFolderGrid();
        localFragment.currentFolder = localFragment.folderAdapter.getDirAt(position).getPath();
        localFragment.imageAdapter.setItems(localFragment.folderImages.get(localFragment.currentFolder));
    }

}
