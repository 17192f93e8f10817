/*
 * Horizontal picker for left, center or right text alignment, made of three inflated option views
 * centered between two flexible spacers. Each option's icon and label colour show whether its
 * index equals the shared mode's text position. A click goes to TextPositionClickListener, which
 * stores the new position and asks this layout to refresh every option.
 */
package com.pelrador.app.dhertool.bitmapmake.make.text.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.common.mode.DHMode;
import com.pelrador.app.dhertool.manager.DHMakeItemManager;
import com.pelrador.app.dhertool.util.AppHelper;

/**
 * 文本位置调整控件
 */

public class DHTextPositionLayout extends LinearLayout {
    /**
     * The icon and label arrays are indexed by option 0 to 2 (left, center, right), the same
     * numbers used as keys in itemViews and as the mode's text position.
     */
    int[] normalIcons = {
            R.drawable.dm_adjust_font_position_left,
            R.drawable.dm_adjust_font_position_center,
            R.drawable.dm_adjust_font_position_right
    };

    int[] labels = {
            R.string.dh_make_adjust_text_position_left,
            R.string.dh_make_adjust_text_position_center,
            R.string.dh_make_adjust_text_position_right
    };

    int[] selectedIcons = {
            R.drawable.dm_adjust_font_position_left_fill,
            R.drawable.dm_adjust_font_position_center_fill,
            R.drawable.dm_adjust_font_position_right_fill
    };

    /**
     * Option views keyed by option index 0 to 2. Their child index in this layout is one higher
     * because of the leading spacer.
     */
    private SparseArray<View> itemViews = new SparseArray<>();

    public DHTextPositionLayout(Context context) {
        super(context);
        initView(context);
    }

    public DHTextPositionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(HORIZONTAL);

        // There are five slots. Slots 0 and 4 become zero-width, weight-1 spacers that take up the
        // leftover width, so the three 74dp options stay centered. Slots 1 to 3 become the
        // options.
        for (int i = 0; i < 5; i++) {
            View view = View.inflate(AppHelper.getContext(), R.layout.dh_make_adjust_listview_fixed_item, null);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(AppHelper.dpToPx(74), LinearLayout.LayoutParams.WRAP_CONTENT);

            params.gravity = Gravity.CENTER;
            DHMode mode = DHMakeItemManager.getInstance(AppHelper.getContext()).getMode();
            // The listener gets the slot number i and subtracts one itself, so slot 1 sets
            // position 0 (left) and slot 3 sets position 2 (right).
            view.setOnClickListener(new TextPositionClickListener(this, mode, i));
            if (i == 0 || i == 4) {
                LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f);
                addView(new View(context), params2);
            } else {
                addView(view, params);
                itemViews.put(i - 1, view);
                refreshItem(i - 1);
            }

        }

    }

    /**
     * 刷新指定列表项
     *
     * @param index 索引
     */
    public void refreshItem(int index) {
        // The mode is read fresh on every call so the highlight follows the current text position.
        // The index must be 0 to 2, because the view and array lookups depend on it.
        View view = itemViews.get(index);
        DHMode mode = DHMakeItemManager.getInstance(AppHelper.getContext()).getMode();
        ImageView imageView = (ImageView) view.findViewById(R.id.adjust_item_select_img);
        TextView textView = (TextView) view.findViewById(R.id.adjust_item_select_txt);

        if (mode.getTextPosition() == index) {
            imageView.setImageResource(selectedIcons[index]);
            textView.setTextColor(0xFFFFD744);
        } else {
            imageView.setImageResource(normalIcons[index]);
            textView.setTextColor(0xFFABABAB);
        }
        textView.setText(labels[index]);
    }
}
