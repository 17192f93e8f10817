/*
 * Stacks up to six DHBarrageShowItemView rows vertically and spreads barrage items over them.
 * setData restarts from one row and feeds each item to showItem. showItem picks a random row still
 * marked free in rowFree and calls that row's addBarrage with a BarrageCallbackImpl. The callback
 * marks rows full, raises rowCount, adds rows and retries the item, so rowCount must always equal
 * the number of child rows.
 */
package com.pelrador.app.dhertool.bitmapmake.view.barrage;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.pelrador.app.dhertool.bitmapmake.make.subtitle.barrage.Bean.DHBarrageItem;
import com.pelrador.app.dhertool.util.ScreenAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class DHBarrageShowView extends LinearLayout {

    Context context;

    public DHBarrageShowView(Context context) {
        super(context);
        initView(context);
    }

    public DHBarrageShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public final int maxRows = 6;
    /**
     * Keys are row indexes from 0 to rowCount minus 1; a row is tried only while its key is
     * present with true, and removing the key marks it full.
     */
    HashMap<Integer, Boolean> rowFree = new HashMap<>();
    int rowCount = 1;

    private void initView(Context context) {
        this.context = context;
        setOrientation(LinearLayout.VERTICAL);
        setPadding(0, ScreenAdapter.scaleByScreenWidth(5.0F), 0, 0);
        addRow(context);
    }

    final void addRow(Context context) {
        DHBarrageShowItemView barrageShowItemView = new DHBarrageShowItemView(context);
        // Every row is a scaled 360 wide and 17 high.
        LayoutParams layoutParams = new LayoutParams(ScreenAdapter.scaleByScreenWidth(360.0F), ScreenAdapter.scaleByScreenWidth(17.0F));
        addView(barrageShowItemView, layoutParams);
    }

    public void setData(ArrayList<DHBarrageItem> barrageItems) {
        // rowCount is reset together with removing all rows, which keeps it equal to the child
        // count.
        rowCount = 1;
        removeAllViews();
        addRow(context);
        for (int i = 0; i < getChildCount(); i++) {
            DHBarrageShowItemView showItem = (DHBarrageShowItemView) getChildAt(i);
            showItem.resetSlots();
        }
        for (DHBarrageItem item : barrageItems) {
            // Every item starts with all rows marked free, so rows that were full for the previous
            // item are tried again.
            resetRows();
            showItem(item);
        }
    }

    DHBarrageShowItemView currentItemView;

    public void showItem(DHBarrageItem item) {
        int row;
        if (rowFree == null) {
            resetRows();
        }
        // An empty map means every row has rejected the item, so it is dropped.
        if (rowFree.size() == 0) {
            return;
        }
        // pick a random row that is still marked free
        do {
            // Draws an index from 0 up to but not including rowCount until it hits a free key;
            // with rowCount 3 and rows 0 and 2 free, a draw of 1 repeats. The loop ends because
            // the map is non-empty and all its keys are below rowCount.
            row = (int) (Math.random() * rowCount);
        } while (!(rowFree.containsKey(row) && rowFree.get(row)));
        // The callback's onItemDone reads this field to ask the row just used whether it can take
        // more.
        currentItemView = (DHBarrageShowItemView) getChildAt(row);
        currentItemView.addBarrage(item, new BarrageCallbackImpl(this, row, item));
    }

    final void resetRows() {
        if (rowFree == null) {
            rowFree = new HashMap<>();
        }
        rowFree.clear();
        // Rebuilds the map with keys 0 to rowCount minus 1, all marked free.
        for (int i = 0; i < rowCount; i++) {
            rowFree.put(i, true);
        }
    }

    public interface BarrageCallback {

        void onItemDone();

        void onItemRemoved();
    }
}
