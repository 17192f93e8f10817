/*
 * Click handler for one text alignment option. It stores the option as the mode's text position,
 * repaints all three options so only the chosen one is highlighted, and then passes the current
 * selection back to the manager's selectItem.
 */
package com.pelrador.app.dhertool.bitmapmake.make.text.view;

import android.view.View;

import com.pelrador.app.dhertool.common.mode.DHMode;
import com.pelrador.app.dhertool.manager.DHMakeItemManager;
import com.pelrador.app.dhertool.util.AppHelper;

class TextPositionClickListener implements View.OnClickListener {
    final DHTextPositionLayout layout;
    final DHMode mode;
    final int index;

    TextPositionClickListener(DHTextPositionLayout layout, DHMode mode, int index) {
        this.layout = layout;
        this.mode = mode;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        // 设置文本位置
        mode.setTextPosition(index - 1);

        // 刷新列表项状态
        for (int i = 0; i < 3; i++) {
            // Every option is repainted, not just the old and new ones, because the previous
            // position is not tracked here.
            layout.refreshItem(i);
        }
        DHMakeItemManager makeManager = DHMakeItemManager.getInstance(AppHelper.getContext());
        makeManager.selectItem(makeManager.getSelectedItem());
    }
}
