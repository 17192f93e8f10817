/*
 * Reacts to a row chosen in the first-level adjust list. A rotate item rotates the image in the
 * host activity and stays on the list. Any other item is registered in the selected make item's
 * filter group, and the filter list is re-applied. A seek page built with this fragment as its
 * parent then replaces the list, so cancel or complete can return to it.
 */
package com.pelrador.app.dhertool.bitmapmake.filter.adjust;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.bitmapmake.helper.CompleteButtonBroadcaster;
import com.pelrador.app.dhertool.bitmapmake.filter.DHFilterActivity;
import com.pelrador.app.dhertool.bitmapmake.filter.manager.model.DHImageProcessItem;
import com.pelrador.app.dhertool.manager.DHMakeItemManager;
import com.pelrador.app.dhertool.util.AppHelper;

class AdjustItemSelectListener implements DHProcessBitmapAdjustAdapter.OnItemSelectedListener {//选中处理项后旋转图片或切换到调节页面
    final DHProcessBitmapAdjustFragment fragment;

    AdjustItemSelectListener(DHProcessBitmapAdjustFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(DHImageProcessItem item) {
        if (item.processType == DHImageProcessItem.DHMakeImageProcessType.ROTATE) {
            ((DHFilterActivity) fragment.getActivity()).rotateImage();
        } else {
            // Must be set before the seek fragment is created, because its onActivityCreated reads
            // getSelectedProcessItem.
            DHMakeItemManager.getInstance(AppHelper.getContext()).getSelectedItem().getFilterGroup().addProcessItem(item);
            ((DHFilterActivity) fragment.getActivity()).applyFilterList();
            DHProcessBitmapAdjustSeekFragment f = new DHProcessBitmapAdjustSeekFragment(fragment);
            fragment.getActivity().getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.make_bitmap_process_fragemnt, f)
                    .commit();
            // Sends 2 here, while cancel and complete send 1 when they go back.
            CompleteButtonBroadcaster.sendVisibilityBroadcast(AppHelper.getContext(), 2);
        }
    }
}
