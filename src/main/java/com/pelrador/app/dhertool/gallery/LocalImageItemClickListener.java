/*
 * Queues the tapped image for making. Its path becomes the cache key of a new DHMakeItem, which is
 * added as pending to the DHMakeItemManager singleton. The listener then broadcasts the dialog
 * action with code 1001. The receiver in DHGalleryNewActivity shows the loading dialog and,
 * depending on its flags, starts DHBitmapMakeActivity at once.
 */
package com.pelrador.app.dhertool.gallery;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.pelrador.app.dhertool.manager.DHMakeItemManager;
import com.pelrador.app.dhertool.manager.model.DHMakeItem;
import com.pelrador.app.dhertool.util.AppHelper;

class LocalImageItemClickListener implements AdapterView.OnItemClickListener {

    DHGalleryLocalImageFragment localFragment;

    LocalImageItemClickListener(DHGalleryLocalImageFragment localFragment) {
        this.localFragment = localFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        DHMakeItem item = new DHMakeItem();
        item.setCacheKey(localFragment.imageAdapter.getItemAt(position));
        DHMakeItemManager itemManager = DHMakeItemManager.getInstance(AppHelper.getContext());
        itemManager.addPendingItem(item);

        Intent intent = new Intent();
        intent.putExtra("DHShowDialogCode", 1001);
        intent.setAction("com.pelrador.app.dhertool.DHShowDialogBroadcast");
        localFragment.getActivity().sendBroadcast(intent);
    }
}
