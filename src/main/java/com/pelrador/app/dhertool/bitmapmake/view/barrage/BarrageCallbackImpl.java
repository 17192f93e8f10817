/*
 * Callback bound to one row index and one item, which DHBarrageShowView.showItem passes to that
 * row's addBarrage. It updates the show view's package fields: it adds rows, marks full rows and
 * retries the item.
 */
package com.pelrador.app.dhertool.bitmapmake.view.barrage;

import com.pelrador.app.dhertool.bitmapmake.make.subtitle.barrage.Bean.DHBarrageItem;

class BarrageCallbackImpl implements DHBarrageShowView.BarrageCallback {
    final DHBarrageShowView showView;
    final int row;
    final DHBarrageItem item;

    BarrageCallbackImpl(DHBarrageShowView barrageshowview, int _row, DHBarrageItem _item) {
        showView = barrageshowview;
        row = _row;
        item = _item;
    }

    @Override
    public void onItemDone() {
        // After a successful placement in the last row, a new row is added when that row can take
        // no more, up to six rows; every row is then marked free again.
        if (row == showView.rowCount - 1 && showView.rowCount < 6 && !showView.currentItemView.canAddItem()) {
            showView.rowCount = showView.rowCount + 1;
            showView.addRow(showView.context);
        }
        showView.resetRows();
    }

    @Override
    public void onItemRemoved() {
        // The item did not fit in this row, so its key is removed to mark it full. When no free
        // row is left and there are fewer than six rows, a new row is added and all rows are
        // marked free. The item is then retried; if six rows are already full, showItem finds the
        // map empty and drops it.
        showView.rowFree.remove(row);
        if (showView.rowFree.size() <= 0 && showView.rowCount < 6) {
            showView.rowCount = showView.rowCount + 1;
            showView.addRow(showView.context);
            showView.resetRows();
        }
        showView.showItem(item);
    }
}
