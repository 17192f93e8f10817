/*
 * Holds the ordered list of items, a queue of pending items and the current mode in one
 * process-wide instance built from the first context passed in. Items enter through addPendingItem
 * and join the list only when commitPendingItems appends them. Selection is a flag on each item,
 * and the selection methods call deselectAll first so that one item carries it. Each change ends
 * in sendBroadcast, whose intent carries only the broadcast type, so receivers read state back
 * from this manager. Bitmap storage goes to BitmapCache, and ModeChangeListener turns mode changes
 * into broadcasts.
 */
package com.pelrador.app.dhertool.manager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.base.ResultCallback;
import com.pelrador.app.dhertool.bitmapmake.filter.manager.model.DHFilterItem;
import com.pelrador.app.dhertool.bitmapmake.manager.ItemViewCache;
import com.pelrador.app.dhertool.common.mode.DHMode;
import com.pelrador.app.dhertool.common.mode.DHModeChangedCallBack;
import com.pelrador.app.dhertool.util.AppHelper;
import com.pelrador.app.dhertool.util.PreferenceUtils;
import com.pelrador.app.dhertool.manager.model.DHMakeItem;

import java.util.ArrayList;
import java.util.HashSet;

@SuppressLint("ShowToast")
public class DHMakeItemManager {
    private static DHMakeItemManager instance = null;
    private DHMode mode = null;
    private Context context = null;
    private ArrayList<DHMakeItem> items = new ArrayList<>();
    private ArrayList<DHMakeItem> pendingItems = new ArrayList<>();
    /**
     * Attached to each mode built by initMode; setMode stores a mode as given without attaching
     * it.
     */
    private DHModeChangedCallBack modeCallBack = new ModeChangeListener(this);

    /**
     * BitmapCache.init runs here, so the memory cache exists once an instance does.
     */
    private DHMakeItemManager(Context context) {
        this.context = context;
        BitmapCache.init(context);
        this.initMode();
    }

    /**
     * Contexts passed in after the instance exists are ignored.
     */
    public static DHMakeItemManager getInstance(Context context) {
        if (instance == null) {
            instance = new DHMakeItemManager(context);
        }
        return instance;
    }

    /**
     * Drops both cache levels and the committed items, then builds a fresh mode; pending items are
     * kept.
     */
    private void resetState() {
        BitmapCache.clear();
        this.items.clear();
        this.initMode();
    }

    public DHMode getMode() {
        if (mode == null) {
            this.initMode();
        }
        return this.mode;
    }

    public void setMode(DHMode mode) {
        this.mode = mode;
    }

    /**
     * Builds a new mode from the stored context each time, replacing the old one. Diary mode
     * restores its scale and movie mode restores its screen from preferences, defaulting to the
     * drawable ids shown. The index restarts at 0.
     */
    public void initMode() {
        this.mode = DHMode.create(context);
        this.mode.modeChangedCallBack = modeCallBack;
        if (mode.getModeType() == DHMode.DHModeType.DHModeTypeDiary) {
            this.mode.setScale(PreferenceUtils.getInt(AppHelper.getContext(), "MAKE_DIARY_STYLE_STATE", R.drawable.dm_adjust_scale_1_1));
        } else if (mode.getModeType() == DHMode.DHModeType.DHModeTypeMovie) {
            this.mode.setScreen(PreferenceUtils.getInt(AppHelper.getContext(), "MAKE_MOVIE_STYLE_STATE", R.drawable.dm_adjust_screen_hd));
        }
        this.mode.setIndex(0);
    }


    public void applyFilter(DHFilterItem item) {
    }


    public void notifyFilterChanged() {
        this.sendBroadcast(DHMakeItemManagerBroadcastType.DHMakeItemManagerBroadcastTypeFilter, null);
    }

    public void notifyFilterUpdated() {
        this.sendBroadcast(DHMakeItemManagerBroadcastType.DHMakeItemManagerBroadcastTypeFilter, null);
    }


    /**
     * An empty committed list starts a new session, so the mode is rebuilt before the item is
     * queued. A null item is skipped but still triggers that rebuild.
     */
    public void addPendingItem(DHMakeItem item) {
        if (this.items.size() == 0) {
            this.initMode();
        }
        if (item != null) {
            this.pendingItems.add(item);
        }
    }

    /**
     * Appends pending items in order and selects the last one. For example, items [A, B] with
     * pending [C, D] become [A, B, C, D], and D is selected and reported in an Add broadcast.
     */
    public void commitPendingItems() {
        if (this.pendingItems.size() > 0) {
            this.items.addAll(this.pendingItems);
            this.deselectAll();
            this.items.get(items.size() - 1).setSelected(true);
            this.pendingItems.clear();
            HashSet<DHMakeItem> changedItem = new HashSet<>();
            changedItem.add(this.items.get(items.size() - 1));
            this.sendBroadcast(DHMakeItemManagerBroadcastType.DHMakeItemManagerBroadcastTypeAdd, changedItem);
        }
    }

    /**
     * Moves the selection off the removed item first: the last item hands it to its predecessor
     * and any other item to its successor. Removing selected B from [A, B, C] selects C, and
     * removing selected C selects B. Removing the only item skips this, and resetState runs once
     * the list is empty. The IndexChange broadcast from selectItem goes out before the Remove
     * broadcast.
     */
    public void removeItem(DHMakeItem item) {
        if (item == getSelectedItem() && items.indexOf(item) == items.size() - 1 && items.size() > 1) {
            this.selectItem(items.get(items.indexOf(item) - 1));
        } else if (item == getSelectedItem() && items.indexOf(item) != items.size() - 1 && items.size() > 1) {
            this.selectItem(items.get(items.indexOf(item) + 1));
        }
        item.removeCachedBitmap();
        this.items.remove(item);
        if (this.items.size() == 0) {
            this.resetState();
        }
        HashSet<DHMakeItem> changedItem = new HashSet<>();
        changedItem.add(item);
        this.sendBroadcast(DHMakeItemManagerBroadcastType.DHMakeItemManagerBroadcastTypeRemove, changedItem);
    }

    /**
     * Moves item1 to item2's old index instead of swapping them: [A, B, C] with (A, C) gives [B,
     * C, A], and with (C, A) gives [C, A, B].
     */
    public void exchangeItems(DHMakeItem item1, DHMakeItem item2) {
        int index1 = this.items.indexOf(item1);
        int index2 = this.items.indexOf(item2);
        this.items.remove(item1);
        this.items.add(index2, item1);
        HashSet<DHMakeItem> changedItems = new HashSet<>();
        changedItems.add(item1);
        changedItems.add(item2);
        this.sendBroadcast(DHMakeItemManagerBroadcastType.DHMakeItemManagerBroadcastTypeExchange, changedItems);
    }

    public void selectItem(DHMakeItem item) {
        this.deselectAll();
        item.setSelected(true);
        HashSet<DHMakeItem> changedItem = new HashSet<>();
        changedItem.add(item);
        this.sendBroadcast(DHMakeItemManagerBroadcastType.DHMakeItemManagerBroadcastTypeIndexChange, changedItem);
    }

    /**
     * selectItem already broadcasts, so two IndexChange broadcasts are sent for the first item.
     */
    public void selectFirst() {
        if (items.size() > 0) {
            selectItem(items.get(0));
            HashSet<DHMakeItem> changedItem = new HashSet<>();
            changedItem.add(this.items.get(0));
            this.sendBroadcast(DHMakeItemManagerBroadcastType.DHMakeItemManagerBroadcastTypeIndexChange, changedItem);
        }
    }

    /**
     * Stops at the first item without wrapping; with nothing selected, it selects the first item.
     */
    public void selectPrevious() {
        int index = this.getSelectedIndex();
        if (index == -1) {
            selectFirst();
        } else {

            index -= 1;
            if (index >= 0) {
                deselectAll();
                DHMakeItem item = this.items.get(index);
                item.setSelected(true);
                HashSet<DHMakeItem> changedItem = new HashSet<>();
                changedItem.add(item);
                this.sendBroadcast(DHMakeItemManagerBroadcastType.DHMakeItemManagerBroadcastTypeIndexChange, changedItem);
            }
        }
    }

    /**
     * Stops at the last item without wrapping.
     */
    public void selectNext() {
        int index = this.getSelectedIndex();
        if (index == -1) {
            selectFirst();
        } else {
            index += 1;
            if (index < this.items.size()) {
                deselectAll();
                DHMakeItem item = this.items.get(index);
                item.setSelected(true);
                HashSet<DHMakeItem> changedItem = new HashSet<>();
                changedItem.add(item);
                this.sendBroadcast(DHMakeItemManagerBroadcastType.DHMakeItemManagerBroadcastTypeIndexChange, changedItem);
            }
        }
    }

    /**
     * An index at or past the end is pulled back by one: with three items, 3 selects index 2 while
     * 5 selects nothing. -1 selects the first item. Callers must not pass lower negatives, because
     * items.get would throw.
     */
    public void selectIndex(int index) {
        if (index == -1) {
            selectFirst();
        } else {
            if (index >= this.items.size()) {
                index -= 1;
                if (index < 0) {
                    index = 0;
                }
            }
            if (index < this.items.size()) {
                deselectAll();
                DHMakeItem item = this.items.get(index);
                item.setSelected(true);
                HashSet<DHMakeItem> changedItem = new HashSet<>();
                changedItem.add(item);
                this.sendBroadcast(DHMakeItemManagerBroadcastType.DHMakeItemManagerBroadcastTypeIndexChange, changedItem);
            }
        }
    }

    /**
     * With nothing selected the target is -2, which never matches, while isAfterSelected then
     * matches the first item.
     */
    public boolean isBeforeSelected(DHMakeItem item) {
        return this.items.indexOf(item) == this.getSelectedIndex() - 1;
    }

    public boolean isAfterSelected(DHMakeItem item) {
        return this.items.indexOf(item) == this.getSelectedIndex() + 1;
    }

    /**
     * Throws IndexOutOfBoundsException when the list is empty.
     */
    public DHMakeItem getLastItem() {
        return this.items.get(this.items.size() - 1);
    }

    /**
     * Beyond resetState, this also clears ItemViewCache and sends an IndexChange broadcast with no
     * changed set.
     */
    public void clearAllItems() {
        this.resetState();
        this.items.clear();
        BitmapCache.clear();
        ItemViewCache.getInstance().clear();
        HashSet<DHMakeItem> changedItem = null;
        this.sendBroadcast(DHMakeItemManagerBroadcastType.DHMakeItemManagerBroadcastTypeIndexChange, changedItem);
        System.gc();
    }

    public int getItemCount() {
        return this.items.size();
    }

    /**
     * Returns the position of the first selected item, or -1 when none is selected; indexOf finds
     * the first equal item.
     */
    public int getSelectedIndex() {
        DHMakeItem result = null;
        for (DHMakeItem item : this.items) {
            if (item.isSelected()) {
                result = item;
                break;
            }
        }
        if (result == null) {
            return -1;
        } else {
            return this.items.indexOf(result);
        }
    }

    public int indexOfItem(DHMakeItem item) {
        return this.items.indexOf(item);
    }

    public DHMakeItem getSelectedItem() {
        DHMakeItem result = null;
        for (DHMakeItem item : this.items) {
            if (item.isSelected()) {
                result = item;
                break;
            }
        }
        return result;
    }

    /**
     * Returns the live list, so changes made through it send no broadcast.
     */
    public ArrayList<DHMakeItem> getItems() {
        return this.items;
    }

    public int getSize() {
        return this.items.size();
    }

    /**
     * With no selection, the set holds a single null.
     */
    public void notifyRotate() {
        DHMakeItem selectedItem = this.getSelectedItem();
        HashSet<DHMakeItem> changedItem = new HashSet<>();
        changedItem.add(selectedItem);
        this.sendBroadcast(DHMakeItemManagerBroadcastType.DHMakeItemManagerBroadcastTypeRotate, changedItem);
    }

    /**
     * Calls back at once with null.
     */
    public void finishWith(ResultCallback callback) {
        callback.finish(null);
    }

    private void deselectAll() {
        for (DHMakeItem item : this.items) {
            item.setSelected(false);
        }
    }

    /**
     * Sends nothing when the list is empty.
     */
    public void notifySizeChanged() {
        if (this.items.size() > 0) {
            HashSet<DHMakeItem> changedItem = new HashSet<>();
            changedItem.add(this.getSelectedItem());
            this.sendBroadcast(DHMakeItemManagerBroadcastType.DHMakeItemManagerBroadcastTypeSizeChange, changedItem);
        }
    }

    public void notifyStyleChanged() {
        this.sendBroadcast(DHMakeItemManagerBroadcastType.DHMakeItemManagerBroadcastTypeStyle, null);
    }

    /**
     * Package-private so that ModeChangeListener can use it. Only the type goes into the intent,
     * as a serializable enum extra; the changed set is not attached.
     */
    void sendBroadcast(DHMakeItemManagerBroadcastType type, HashSet<DHMakeItem> changedItem) {
        Intent intent = null;
        intent = new Intent();
        intent.setAction("com.pelrador.app.dhertool.DHMovieMakeItemManagerBroadcast");
        intent.putExtra("type", type);
        this.context.sendBroadcast(intent);
    }

    public static Bitmap getBitmap(String key) {
        return BitmapCache.get(key);
    }

    /**
     * Needs a selected item, because its filter group decides between writing to both cache levels
     * and keeping the bitmap in memory only. A Filter broadcast follows either way.
     */
    public void cacheBitmap(String key, Bitmap bitmap) {
        if (getSelectedItem().getFilterGroup().useDiskCache()) {
            BitmapCache.cacheBitmap(key, bitmap);
        } else {
            BitmapCache.cacheInMemory(key, bitmap);
        }

        HashSet<DHMakeItem> changedItem = new HashSet<>();
        this.sendBroadcast(DHMakeItemManagerBroadcastType.DHMakeItemManagerBroadcastTypeFilter, changedItem);
    }

    public static void removeBitmap(String key) {
        BitmapCache.remove(key);
    }

    /**
     * Sent as the type extra; Darkmask and Darkcorner come from ModeChangeListener.
     */
    public enum DHMakeItemManagerBroadcastType {
        DHMakeItemManagerBroadcastTypeAdd,
        DHMakeItemManagerBroadcastTypeRemove,
        DHMakeItemManagerBroadcastTypeExchange,
        DHMakeItemManagerBroadcastTypeIndexChange,
        DHMakeItemManagerBroadcastTypeClear,
        DHMakeItemManagerBroadcastTypeRotate,
        DHMakeItemManagerBroadcastTypeFilter,
        DHMakeItemManagerBroadcastTypeDarkmask,
        DHMakeItemManagerBroadcastTypeDarkcorner,
        DHMakeItemManagerBroadcastTypeSizeChange,
        DHMakeItemManagerBroadcastTypeStyle
    }
}
