package com.pelrador.app.dhertool.bitmapmake.vertical;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.bitmapmake.manager.BitmapItemManager;
import com.pelrador.app.dhertool.common.mode.DHMode;
import com.pelrador.app.dhertool.manager.DHMakeItemManager;
import com.pelrador.app.dhertool.manager.model.DHMakeItem;
import com.pelrador.app.dhertool.utils.AppUtils;

/**
 * Feeds the vertical pager with one page per DHMakeItem held in the DHMakeItemManager singleton.
 * Page views are kept by position in the BitmapItemManager singleton's cache, so a page torn down
 * and rebuilt reuses its view. Item changes arrive as broadcasts, and the inner receiver maps each
 * type to a refresh, a reset, a rotation, a filter or a style pass over the cached views. After an
 * add, the handler highlights the last item 50 ms later and clears the highlight 1 s after that.
 */
public class DHVerticalViewPagerAdapter extends BasePagerAdapter {
    /**
     * Created without a looper argument, so it runs on the thread that constructs the adapter.
     */
    class ScrollHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            DHVerticalViewPagerBaseItemView showingView;
            if (msg != null) {
                switch (msg.what) {
                    case DHVerticalViewPagerAdapter.MSG_SCROLL_CHECK:
                        // The last item in the list becomes current, its cached page is
                        // highlighted, and a reset is queued 1000 ms later.
                        DHMakeItemManager.getInstance(AppUtils.getContext()).setCurrentItem(itemManager.getItems().get(itemManager.getItems().size() - 1));
                        showingView = (DHVerticalViewPagerBaseItemView) viewCache.getItemViews().get(itemManager.getItems().indexOf(itemManager.getCurrentItem()));
                        showingView.setHighlighted(true);
                        Message nextMsg = scrollHandler.obtainMessage();
                        nextMsg.what = MSG_SCROLL_RESET;
                        scrollHandler.sendMessageDelayed(nextMsg, 1000);
                        break;
                    case DHVerticalViewPagerAdapter.MSG_SCROLL_RESET:
                        showingView = (DHVerticalViewPagerBaseItemView) viewCache.getItemViews().get(itemManager.getItems().indexOf(itemManager.getCurrentItem()));
                        // Unlike the highlight step, the reset step allows for no cached view at
                        // that index.
                        if (showingView != null) {
                            showingView.setHighlighted(false);
                        }
                        break;
                }
            }
        }
    }

    private final static int MSG_SCROLL_CHECK = 2;
    private final static int MSG_SCROLL_RESET = 3;

    private Context context;
    private DHVerticalViewPager viewPager;
    private BitmapItemManager viewCache;
    private ScrollHandler scrollHandler;
    private DHMakeItemManager itemManager;
    /**
     * True only from an Exchange broadcast until the end of refreshAfterChange; while it is set,
     * destroyItem keeps cached views.
     */
    private boolean exchanging;

    public DHVerticalViewPagerAdapter(Context context, DHVerticalViewPager viewPager) {
        this.context = context;
        this.viewPager = viewPager;
        initFields();
    }

    private void initFields() {
        itemManager = DHMakeItemManager.getInstance(AppUtils.getContext());
        scrollHandler = new ScrollHandler();
        viewCache = BitmapItemManager.getInstance();
    }

    @Override
    public int getCount() {
        return itemManager.getItems().size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    /**
     * The layout is picked from the manager's current mode, not from the modeType argument; a mode
     * outside the three cases leaves itemView null.
     */
    public DHVerticalViewPagerBaseItemView createItemView(DHMode.DHModeType modeType) {
        DHVerticalViewPagerBaseItemView itemView = null;
        switch (DHMakeItemManager.getInstance(AppUtils.getContext()).getMode().getModeType()) {
            case DHModeTypeMovie:
                itemView = (DHVerticalViewPagerMovieItemView) View.inflate(context, R.layout.dh_make_movie_view_pager_image_item, null);
                break;
            case DHModeTypeDiary:
                itemView = (DHVerticalViewPagerDiaryItemView) View.inflate(context, R.layout.dh_make_diary_view_pager_image_item, null);
                break;
            case DHModeTypeMagazine:
                itemView = (DHVerticalViewPagerMagazineItemView) View.inflate(context, R.layout.dh_make_magazine_view_pager_image_item, null);
                break;
        }
        return itemView;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        DHMakeItem item = itemManager.getItems().get(position);
        DHVerticalViewPagerBaseItemView itemView;
        // On a cache miss, a new view gets setMakeItem and is stored under this position; on a
        // hit, the cached view is rebound with bindItem. Both paths reset the view, and the view
        // itself is the key object that isViewFromObject compares by identity.
        if (viewCache.getItemViews().indexOfKey(position) < 0) {
            itemView = createItemView(DHMakeItemManager.getInstance(AppUtils.getContext()).getMode().getModeType());
            itemView.setMakeItem(item);
            itemView.reset();
            viewCache.putItemView(position, itemView);
        } else {
            itemView = (DHVerticalViewPagerBaseItemView) viewCache.getItemViews().get(position);
            itemView.bindItem(item);
            itemView.reset();
        }
        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // A cache entry is dropped only when position equals the current item count, which means
        // the page lies past the end after a removal. Example: 5 items, one removed, count 4: the
        // page at position 4 loses its cache entry, while positions 0 to 3 keep theirs for reuse.
        container.removeView((View) object);
        if (!exchanging) {
            if (position == itemManager.getItems().size()) {
                viewCache.removeItemView(itemManager.getItems().size());
            }
        }
    }

    /**
     * -2 is PagerAdapter.POSITION_NONE.
     */
    @Override
    public int getItemPosition(Object object) {
        // every page is recreated whenever the data changes
        return -2;
    }

    /**
     * The 50 ms delay gives the first step of the highlight sequence handled by ScrollHandler.
     */
    public void postScrollCheck() {
        Message msg = scrollHandler.obtainMessage();
        msg.what = MSG_SCROLL_CHECK;
        scrollHandler.sendMessageDelayed(msg, 50);
    }

    /**
     * Resets every cached view, then moves the pager to the manager's current index.
     */
    public void resetToCurrent() {
        resetAdapterState();
        viewPager.setCurrentItem(itemManager.getCurrentIndex());
    }

    /**
     * Only the current item's cached view is changed.
     */
    public void applyFilter() {
        int index = itemManager.getItems().indexOf(itemManager.getCurrentItem());
        DHVerticalViewPagerBaseItemView itemView = viewCache.getItemView(index);
        itemView.clearSelection();
    }

    /**
     * Each Rotate broadcast turns only the current item's view by a further -90 degrees.
     */
    public void rotateCurrent() {
        int index = itemManager.getItems().indexOf(itemManager.getCurrentItem());
        DHVerticalViewPagerBaseItemView itemView = (DHVerticalViewPagerBaseItemView) viewCache.getItemViews().get(index);
        itemView.setAttacherMatrixRotate(-90f);
    }

    /**
     * In movie mode, every item is marked for update before the pages are rebuilt. exchanging is
     * cleared only after notifyDataSetChanged and setCurrentItem, so any page teardown those calls
     * start still sees the flag. In magazine mode, each cached view is then cast to the magazine
     * type and resized.
     */
    private void refreshAfterChange() {
        DHMakeItemManager dhMakem = DHMakeItemManager.getInstance(AppUtils.getContext());
        if (dhMakem.getMode().getModeType() == DHMode.DHModeType.DHModeTypeMovie) {
            for (int i = 0; i < dhMakem.getItems().size(); i++) {
                (dhMakem.getItems().get(i)).setNeedsUpdate(true);
            }
        }
        notifyDataSetChanged();
        viewPager.setCurrentItem(itemManager.getCurrentIndex());
        exchanging = false;
        if (dhMakem.getMode().getModeType() == DHMode.DHModeType.DHModeTypeMagazine) {
            for (int i = 0; i < viewCache.getItemViews().size(); i++) {
                DHVerticalViewPagerMagazineItemView view = (DHVerticalViewPagerMagazineItemView) viewCache.getItemView(i);
                if (view != null) {
                    view.resizeImageAndTitle();
                }
            }
        }
    }

    /**
     * Views are looked up for i from 0 to the cache size, and missing ones are skipped;
     * updateAllViews and applyStyleToAll walk the cache the same way.
     */
    public void resetAdapterState() {
        SparseArray<DHVerticalViewPagerBaseItemView> itemViews = viewCache.getItemViews();
        for (int i = 0; i < itemViews.size(); i++) {
            DHVerticalViewPagerBaseItemView itemView = viewCache.getItemView(i);
            if (itemView != null) {
                itemView.reset();
            }
        }
    }

    public void updateAllViews() {
        for (int i = 0; i < viewCache.getItemViews().size(); i++) {
            DHVerticalViewPagerBaseItemView itemView = viewCache.getItemView(i);
            if (itemView != null) {
                itemView.refresh();
            }
        }
    }

    public void applyStyleToAll() {
        for (int i = 0; i < viewCache.getItemViews().size(); i++) {
            DHVerticalViewPagerBaseItemView itemView = viewCache.getItemView(i);
            if (itemView != null) {
                itemView.applyStyle();
            }
        }
    }

    public class DHVerticalViewPagerAdapterBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Expects an extra named "type" holding a DHMakeItemManagerBroadcastType.
            DHMakeItemManager.DHMakeItemManagerBroadcastType broadcastType = (DHMakeItemManager.DHMakeItemManagerBroadcastType) intent.getExtras().get("type");
            switch (broadcastType) {
                case DHMakeItemManagerBroadcastTypeAdd:
                    postScrollCheck();
                    break;
                case DHMakeItemManagerBroadcastTypeRemove:
                    refreshAfterChange();
                    break;
                case DHMakeItemManagerBroadcastTypeExchange:
                    // The flag must be set before refreshAfterChange so destroyItem keeps the
                    // swapped views cached.
                    exchanging = true;
                    refreshAfterChange();
                    break;
                case DHMakeItemManagerBroadcastTypeIndexChange:
                    resetToCurrent();
                    break;
                case DHMakeItemManagerBroadcastTypeRotate:
                    rotateCurrent();
                    break;
                // Clear, Darkmask and Darkcorner share the IndexChange path: reset all views, then
                // jump to the current index.
                case DHMakeItemManagerBroadcastTypeClear:
                    resetToCurrent();
                    break;
                case DHMakeItemManagerBroadcastTypeFilter:
                    applyFilter();
                    break;
                case DHMakeItemManagerBroadcastTypeDarkmask:
                    resetToCurrent();
                    break;
                case DHMakeItemManagerBroadcastTypeDarkcorner:
                    resetToCurrent();
                    break;
                case DHMakeItemManagerBroadcastTypeSizeChange:
                    updateAllViews();
                    break;
                case DHMakeItemManagerBroadcastTypeStyle:
                    applyStyleToAll();
                    break;
            }
        }
    }
}
