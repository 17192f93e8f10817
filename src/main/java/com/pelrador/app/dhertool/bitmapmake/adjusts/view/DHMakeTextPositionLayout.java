/*
 * Lays out a centred horizontal row of three text-position choices, with weighted spacers before
 * and after, and marks the one that matches the current mode's text position. Each choice is an
 * inflated item view kept in a sparse array under keys 0 to 2. These keys also index the three
 * resource arrays. refreshItem redraws one choice by comparing its key with the mode's stored
 * position.
 */
package com.pelrador.app.dhertool.bitmapmake.adjusts.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.common.mode.DHMode;
import com.pelrador.app.dhertool.util.AppUtils;
import com.pelrador.app.dhertool.manager.DHMakeItemManager;

public class DHMakeTextPositionLayout extends LinearLayout {

    /**
     * The three arrays are parallel and indexed by position key 0 to 2; refreshItem reads all of
     * them with the same index.
     */
    int[] iconResIds = new int[]{R.drawable.dm_adjust_font_position_left, R.drawable.dm_adjust_font_position_center, R.drawable.dm_adjust_font_position_right};
    int[] labelResIds = new int[]{R.string.dh_make_adjust_text_position_left, R.string.dh_make_adjust_text_position_center, R.string.dh_make_adjust_text_position_right};
    int[] selectedIconResIds = new int[]{R.drawable.dm_adjust_font_position_left_fill, R.drawable.dm_adjust_font_position_center_fill, R.drawable.dm_adjust_font_position_right_fill};

    private SparseArray<View> itemViews = new SparseArray<>();

    public DHMakeTextPositionLayout(Context context) {
        super(context);
        initItems(context);
    }

    public DHMakeTextPositionLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initItems(context);
    }

    private void initItems(Context context) {
        this.setOrientation(HORIZONTAL);
        // first and last slots are flexible spacers around the three position items
        for (int i = 0; i < 5; i++) {
            View itemView = View.inflate(AppUtils.getContext(), R.layout.dh_make_adjust_listview_fixed_item, null);
            LinearLayout.LayoutParams paras = new LinearLayout.LayoutParams(AppUtils.dpToPx(74), ViewGroup.LayoutParams.WRAP_CONTENT);
            paras.gravity = Gravity.CENTER;

            DHMode mode = DHMakeItemManager.getInstance(AppUtils.getContext()).getMode();
            // The listener gets the slot index i, which is one more than the key under which the
            // item is stored.
            itemView.setOnClickListener(new TextPositionClickListener(this, mode, i));

            // Slots 0 and 4 become zero-width views with weight 1 that split the leftover width,
            // which centres the three fixed 74dp items.
            if (i != 0 && i != 4) {
                addView(itemView, paras);
                // Keys are i - 1, so slots 1, 2 and 3 map to keys 0, 1 and 2. refreshItem must run
                // after put, because it looks up the view by key.
                itemViews.put(i - 1, itemView);
                refreshItem(i - 1);
            } else {
                LinearLayout.LayoutParams spaceParas = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
                addView(new View(context), spaceParas);
            }
        }
    }

    /**
     * position must be 0, 1 or 2; any other value finds no view and falls outside the resource
     * arrays. Example: with the mode's text position at 1, key 1 gets the filled icon and the
     * highlight colour, and keys 0 and 2 get the plain icon and the dim colour.
     */
    public void refreshItem(int position) {
        View itemView = itemViews.get(position);

        DHMode mode = DHMakeItemManager.getInstance(AppUtils.getContext()).getMode();
        ImageView imageView = (ImageView) itemView.findViewById(R.id.adjust_item_select_img);
        TextView textView = (TextView) itemView.findViewById(R.id.adjust_item_select_txt);

        if (mode.getTextPosition() == position) {
            imageView.setImageResource(selectedIconResIds[position]);
            textView.setTextColor(0xFFFFD744);
        } else {
            imageView.setImageResource(iconResIds[position]);
            textView.setTextColor(0xFFABABAB);
        }
        textView.setText(labelResIds[position]);
    }


}
