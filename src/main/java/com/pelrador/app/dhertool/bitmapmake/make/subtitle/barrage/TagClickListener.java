/*
 * Toggles the selection of a tapped tag and shows the color bar only while at least one tag is
 * selected.
 */
package com.pelrador.app.dhertool.bitmapmake.make.subtitle.barrage;

import android.view.View;

import com.pelrador.app.dhertool.bitmapmake.make.subtitle.barrage.View.DHBarrageTagCloudLayout;

class TagClickListener implements DHBarrageTagCloudLayout.OnTagClickListener {
    final DHAddBarrageActivity activity;

    TagClickListener(DHAddBarrageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTagClick(int position) {
        activity.tagAdapter.toggleSelection(activity.tagAdapter.getTagItem(position));
        // The bar follows the selection count after the toggle, not the tapped tag's own state.
        if (activity.tagAdapter.getSelectedItems().size() <= 0) {
            activity.colorBar.setVisibility(View.GONE);
        } else {
            activity.colorBar.setVisibility(View.VISIBLE);
        }
    }
}
