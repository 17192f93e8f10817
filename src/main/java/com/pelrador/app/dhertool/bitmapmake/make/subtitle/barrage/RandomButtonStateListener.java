/*
 * Keeps the barrage editor's color bar, color picker and random button in step with
 * BarrageTagAdapter. After a list change, the picker shows the first selected tag's color, or the
 * color bar hides when nothing is selected. When the tag count changes, the random button switches
 * between clear-all (clean icon, 22 by 22 dp) and random draw (random icon, 18 by 16 dp).
 * randomEnabled flips with it, so DHAddBarrageActivity.onClick takes the matching branch.
 */
package com.pelrador.app.dhertool.bitmapmake.make.subtitle.barrage;

import android.view.View;
import android.view.ViewGroup;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.bitmapmake.make.subtitle.barrage.Bean.DHBarrageItem;
import com.pelrador.app.dhertool.bitmapmake.make.subtitle.barrage.adapter.BarrageTagAdapter;
import com.pelrador.app.dhertool.util.AppHelper;

class RandomButtonStateListener implements BarrageTagAdapter.OnTagChangeListener {
    final DHAddBarrageActivity activity;

    RandomButtonStateListener(DHAddBarrageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTagListChanged() {
        if (activity.tagAdapter.getSelectedItems().size() <= 0) {
            activity.colorBar.setVisibility(View.GONE);
        } else {
            activity.colorAdapter.setSelectedColor(((DHBarrageItem) activity.tagAdapter.getSelectedItems().get(0)).getColor());
        }
    }

    @Override
    public void onTagCountChanged(int count) {
        if (count > 0) {
            // Acts only when the mode actually changes, so repeated counts above zero do not reset
            // the icon and text each time.
            if (activity.randomEnabled) {
                activity.randomChangeImage.setImageResource(R.drawable.dm__nav_clean);
                ViewGroup.LayoutParams params = activity.randomChangeImage.getLayoutParams();
                params.height = AppHelper.dpToPx(22);
                params.width = AppHelper.dpToPx(22);
                activity.randomChangeImage.setLayoutParams(params);
                activity.randomChangeText.setText(R.string.dh_barrage_tag_empty_all);
                activity.randomEnabled = false;
            }
        } else if (!activity.randomEnabled){
            activity.randomChangeImage.setImageResource(R.drawable.dm_caption_random);
            ViewGroup.LayoutParams params = activity.randomChangeImage.getLayoutParams();
            params.height = AppHelper.dpToPx(16);
            params.width = AppHelper.dpToPx(18);
            activity.randomChangeImage.setLayoutParams(params);
            activity.randomChangeText.setText(R.string.dh_barrage_tag_random_change);
            activity.randomEnabled = true;
        }
    }
}
