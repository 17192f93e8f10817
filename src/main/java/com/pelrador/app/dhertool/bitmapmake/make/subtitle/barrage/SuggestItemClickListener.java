/*
 * Adds a tapped suggestion to the tag cloud as a new tag with the same text, then clears the tag
 * selection.
 */
package com.pelrador.app.dhertool.bitmapmake.make.subtitle.barrage;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.bitmapmake.make.subtitle.barrage.Bean.DHBarrageItem;

class SuggestItemClickListener implements AdapterView.OnItemClickListener {
    final DHAddBarrageActivity activity;

    SuggestItemClickListener(DHAddBarrageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The footer sits at the position equal to the suggestion count, so a tap there is left to
        // the footer's own button.
        if (position != activity.suggestAdapter.getCount()) {
            // The check is strictly greater than 20, so a list of 20 tags still accepts one more,
            // giving at most 21 through this path.
            if (activity.tagAdapter.getCount() > 20) {
                Toast.makeText(activity, R.string.dh_barrage_tag_max_count, Toast.LENGTH_SHORT).show();
            } else {
                DHBarrageItem item = new DHBarrageItem();
                item.setDesc(activity.suggestAdapter.getConsultItem(position).getDesc());
                activity.tagAdapter.addItem(item);
                activity.tagAdapter.clearSelection();
            }
        }
    }
}
