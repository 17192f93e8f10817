/*
 * Pager adapter that shows one page per item in the shared make-item manager. Page views are kept
 * in the singleton ItemViewCache, keyed by position, so they survive being destroyed and
 * re-created. Manager broadcasts arrive through the inner receiver, which maps each change type to
 * a reload, an index refresh, or a rotate, filter, size or style pass over the cached views.
 * Additions are handled by RefreshHandler: after 50 ms it selects the last item and shows its
 * progress bar, then hides the bar one second later.
 */
package com.pelrador.app.dhertool.bitmapmake.make.vertical;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.pelrador.app.dhertool.bitmapmake.manager.ItemViewCache;
import com.pelrador.app.dhertool.common.mode.DHMode;
import com.pelrador.app.dhertool.manager.DHMakeItemManager;
import com.pelrador.app.dhertool.manager.model.DHMakeItem;
import com.pelrador.app.dhertool.util.AppHelper;

/**
 * 适配器
 */

public class DHVerticalViewPagerAdapter extends VerticalPagerAdapter {
    /**
     * Message codes for RefreshHandler. Handling MSG_UPDATE_ITEM always schedules
     * MSG_UPDATE_SELECTED one second later.
     */
    private static final int MSG_UPDATE_ITEM = 2;
    private static final int MSG_UPDATE_SELECTED = 3;
    /**
     * 模式管理器：从中获取数据
     */
    private DHMakeItemManager manager;
    /**
     * 图片视图缓存
     */
    private ItemViewCache itemCache;
    /**
     * 上下文
     */
    private Context context;
    /**
     * 指定ViewPage
     */
    private DHVerticalViewPager viewPager;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the adapter, so
     * building it on the main thread keeps all the view work there.
     */
    private RefreshHandler handler;

    /**
     * 为true时，销毁条目时不移除缓存的视图
     */
    private boolean suppressRefresh;

    public DHVerticalViewPagerAdapter(Context context, DHVerticalViewPager viewPager) {
        this.context = context;
        this.viewPager = viewPager;

        initState();
    }

    /**
     * 初始化状态
     */
    private void initState() {
        manager = DHMakeItemManager.getInstance(AppHelper.getContext());
        handler = new RefreshHandler();
        itemCache = ItemViewCache.getInstance();
    }


    @Override
    public int getCount() {
        // The page count reads the manager directly, so notifyDataSetChanged must follow any
        // change to its items.
        return manager.getSize();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * 创建条目视图实例对象
     *
     * @param type 类型
     * @param item Item实例
     * @return DHVerticalViewPagerBaseItemView类
     */
    public DHVerticalViewPagerBaseItemView createItemView(DHMode.DHModeType type, DHMakeItem item) {
        DHVerticalViewPagerBaseItemView itemView = null;
        DHMode mode = DHMakeItemManager.getInstance(AppHelper.getContext()).getMode();

        // A view is built only for movie, diary and magazine modes. For any other mode type the
        // result is null.
        switch (mode.getModeType()) {
            case DHModeTypeMovie:
                itemView = new DHVerticalViewPagerMovieItemView(context, item);
                break;
            case DHModeTypeDiary:
                itemView = new DHVerticalViewPagerDiaryItemView(context, item);
                break;
            case DHModeTypeMagazine:
                itemView = new DHVerticalViewPagerMagazineItemView(context, item);
                break;
            default:
                break;
        }

        return itemView;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        DHMakeItem item = manager.getItems().get(position);

        DHVerticalViewPagerBaseItemView itemView;

        // A cache miss builds a fresh view. A hit reuses the cached view and rebinds the item,
        // because the item at a position can change after a removal or exchange. Both paths reset
        // the view before it is attached.
        if (itemCache.getViews().indexOfKey(position) < 0) {
            itemView = createItemView(DHMakeItemManager.getInstance(AppHelper.getContext()).getMode().getModeType(), item);
            itemView.reset();
            itemCache.putView(position, itemView);
        } else {
            itemView = itemCache.getViews().get(position);
            itemView.applyItem(item); // 更新Item对象的引用
            itemView.reset();
        }

        container.addView(itemView);

        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The view is detached from the pager but stays in the cache.
        container.removeView((View) object);

        // During an exchange reload, suppressRefresh keeps every cached view. Otherwise only a
        // page whose position equals the new size is evicted. For example, when 4 items shrink to
        // 3, the view at position 3 is dropped.
        if (!suppressRefresh) {
            if (position == manager.getSize()) {
                itemCache.removeView(manager.getSize());
            }
        }
    }

    @Override
    public int getItemPosition(Object object) {
        // 总是重建视图
        return -2;
    }

    /**
     * 添加媒体时延迟刷新
     */
    public void sendRefreshMessage() {
        // The add is handled 50 ms later on the handler's thread, not inside the broadcast
        // callback.
        Message msg = handler.obtainMessage();
        msg.what = MSG_UPDATE_ITEM;
        handler.sendMessageDelayed(msg, 50);
    }

    /**
     * 刷新Index的辅助函数
     */
    public void refreshIndex() {
        // Views are reset before the pager moves, so the page it lands on already reflects the
        // manager's state.
        refreshViews();
        viewPager.setCurrentItem(manager.getSelectedIndex());
    }

    /**
     * 更改滤镜的辅助函数
     */
    public void applyFilter() {
        // The selected item's list index is also its cache key.
        int index = manager.getItems().indexOf(manager.getSelectedItem());
        DHVerticalViewPagerBaseItemView itemView = itemCache.getView(index);
        itemView.show();
    }

    /**
     * 旋转图片
     */
    public void applyRotate() {
        int index = manager.getItems().indexOf(manager.getSelectedItem());
        DHVerticalViewPagerBaseItemView itemView = itemCache.getViews().get(index);
        itemView.setAttacherMatrixRotate(-90f);
    }

    /**
     * 重载所有正在显示的视图
     */
    private void reload() {
        // 更新所有项目
        DHMakeItemManager manager = DHMakeItemManager.getInstance(AppHelper.getContext());
        // In movie mode every item is enabled again before the pager is rebuilt.
        if (manager.getMode().getModeType() == DHMode.DHModeType.DHModeTypeMovie) {
            for (int i = 0; i < manager.getSize(); i++) {
                DHMakeItem item = manager.getItems().get(i);
                item.setEnabled(true);
            }
        }

        // 更新适配器
        notifyDataSetChanged();
        viewPager.setCurrentItem(this.manager.getSelectedIndex());
        // The flag is cleared only after the rebuild, so the destroyItem calls caused by
        // notifyDataSetChanged during an exchange still keep their cached views.
        suppressRefresh = false;
        // 更新真实视图
        if (manager.getMode().getModeType() == DHMode.DHModeType.DHModeTypeMagazine) {
            // Cached views are cast to the magazine class because in this mode createItemView
            // builds only that class.
            for (int i = 0; i < itemCache.getViews().size(); i++) {
                DHVerticalViewPagerMagazineItemView itemView = (DHVerticalViewPagerMagazineItemView) itemCache.getView(i);
                if (itemView != null) {
                    itemView.resizeLayouts();
                }
            }
        }
    }

    /**
     * 更新所有视图状态
     */
    public void refreshViews() {
        // Resets each cached page, whether visible or not, so off-screen pages are current when
        // the pager shows them again.
        SparseArray<DHVerticalViewPagerBaseItemView> itemViews = itemCache.getViews();
        for (int i = 0; i < itemViews.size(); i++) {
            DHVerticalViewPagerBaseItemView itemView = itemCache.getView(i);
            if (itemView != null) {
                itemView.reset();
            }
        }
    }

    /**
     * 更新所有视图状态
     */
    public void updateSize() {
        // A size change is handled by calling release on each cached view, not by rebuilding the
        // pages.
        for (int i = 0; i < itemCache.getViews().size(); i++) {
            DHVerticalViewPagerBaseItemView itemView = itemCache.getView(i);
            if (itemView != null) {
                itemView.release();
            }
        }
    }

    /**
     * 更新所有视图状态
     */
    public void updateStyle() {
        // Applies the current style to each cached view in place.
        for (int i = 0; i < itemCache.getViews().size(); i++) {
            DHVerticalViewPagerBaseItemView itemView = itemCache.getView(i);
            if (itemView != null) {
                itemView.applyStyle();
            }
        }
    }

    /**
     * 刷新的Handler
     */
    class RefreshHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if (msg == null) {
                return;
            }

            switch (msg.what) {
                case MSG_UPDATE_ITEM:
                    int size = manager.getSize();
                    // At least one item is required, because the last item is taken to be the one
                    // just added.
                    DHMakeItem item = manager.getItems().get(size - 1);
                    DHMakeItemManager.getInstance(AppHelper.getContext()).selectItem(item);
                    // As in MSG_UPDATE_SELECTED, the progress bar is shown only when the selected
                    // item's view is cached.
                    DHVerticalViewPagerBaseItemView itemView = itemCache.getViews().get(manager.getItems().indexOf(manager.getSelectedItem()));
                    if (itemView != null) {
                        itemView.setProgressVisible(true);
                    }

                    // Using the outer handler field puts the hide message on the same queue, 1000
                    // ms later.
                    Message progressUpdateMsg = handler.obtainMessage();
                    progressUpdateMsg.what = MSG_UPDATE_SELECTED;
                    // 延时以显示Progressbar
                    handler.sendMessageDelayed(progressUpdateMsg, 1000);
                    break;
                case MSG_UPDATE_SELECTED:

                    // The selection is read again after the delay, so if it changed during that
                    // second, the newly selected page's bar is the one hidden.
                    int selectedIndex = manager.getItems().indexOf(manager.getSelectedItem());
                    DHVerticalViewPagerBaseItemView selectedItemView = (DHVerticalViewPagerBaseItemView) itemCache.getViews().get(selectedIndex);
                    if (selectedItemView != null) {
                        selectedItemView.setProgressVisible(false);
                    }
                    break;
            }
        }
    }

    /**
     * 接口刷新操作，其中Intent包含数据类型，用以判断如何更新视图
     */
    public class DHVerticalViewPagerAdapterBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The manager's broadcast carries its change type as an enum extra under the key
            // "type".
            DHMakeItemManager.DHMakeItemManagerBroadcastType type = (DHMakeItemManager.DHMakeItemManagerBroadcastType) intent.getExtras().get("type");

            switch (type) {
                case DHMakeItemManagerBroadcastTypeAdd:
                    sendRefreshMessage();// 异步添加图片
                    break;
                case DHMakeItemManagerBroadcastTypeRemove://删除一个图片
                    reload();
                    break;
                // An exchange reloads with suppressRefresh set, so no cached view is evicted while
                // the pages are rebuilt.
                case DHMakeItemManagerBroadcastTypeExchange:
                    suppressRefresh = true;
                    reload();
                    break;
                case DHMakeItemManagerBroadcastTypeIndexChange:
                    refreshIndex();
                    break;
                case DHMakeItemManagerBroadcastTypeRotate:
                    applyRotate();
                    break;
                // Clear, dark mask and dark corner changes share the index-change path: every
                // cached view is reset and the current page is selected again.
                case DHMakeItemManagerBroadcastTypeClear:
                    refreshIndex();
                    break;
                case DHMakeItemManagerBroadcastTypeFilter:
                    applyFilter();
                    break;
                case DHMakeItemManagerBroadcastTypeDarkmask:
                    refreshIndex();
                    break;
                case DHMakeItemManagerBroadcastTypeDarkcorner:
                    refreshIndex();
                    break;
                case DHMakeItemManagerBroadcastTypeSizeChange:
                    updateSize();
                    break;
                case DHMakeItemManagerBroadcastTypeStyle:
                    updateStyle();
                    break;
                default:
                    break;
            }
        }
    }
}
