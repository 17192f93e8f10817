/*
 * Callback of the colour row. Each tag that the tag adapter reports as selected gets the resource
 * id, and a single notifyDataSetChanged afterwards redraws them all, even when none was selected.
 */
package com.pelrador.app.dhertool.bitmapmake.make.subtitle.barrage;

import com.pelrador.app.dhertool.bitmapmake.make.subtitle.barrage.Bean.DHBarrageItem;
import com.pelrador.app.dhertool.bitmapmake.make.subtitle.barrage.adapter.BarrageColorAdapter;

/**
 * Gives the chosen colour to every selected tag.
 */
class ColorSelectListener implements BarrageColorAdapter.OnColorSelectListener {
    final DHAddBarrageActivity activity;

    ColorSelectListener(DHAddBarrageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onColorSelected(int colorRes) {
        for (DHBarrageItem item : activity.tagAdapter.getSelectedItems()) {
            item.setColor(colorRes);
        }
        activity.tagAdapter.notifyDataSetChanged();
    }
}
