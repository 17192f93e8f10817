/*
 * Wraps a ListView as the root view and registers itself as its scroll listener. Every scroll
 * posts stickUpdate, which calls show() or gone() based on the list position and the header's
 * bottom. A pull changes the zoom view's layout height. On release the height animates back over
 * 200 ms, after possibly calling loading(). statePositions lets a screen switch between two list
 * contents and return to where each one was.
 */
package com.pelrador.app.dhertool.community.view.pullzoom;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.util.ScreenUtils;

/**
 * A list with one header, written inside this view in the layout. The header's cover image
 * (community_homepage_myself_bg_iv) grows while the list is pulled down at its top, and a long
 * pull asks the screen to reload. The header's last row (community_homepage_bootom_root) is the one
 * a screen repeats as a sticky bar: show() and gone() tell when that row has scrolled past the top.
 * Scrolling to the end asks for more once, until onRefreshFinish().
 */
public class PullToZoomListViewEx extends PullToZoomBase<ListView> implements AbsListView.OnScrollListener {

    public interface OnStickListener {
        void show();

        void gone();

        void loading();

        void loaded();

        void onLoadingMore();
    }

    private static final int DURATION = 200;

    private OnStickListener stickListener;
    private View mStickRow;
    private int mZoomHeight;
    private boolean isLoadingMore;
    /**
     * Index into statePositions, so only 0 and 1 are valid values.
     */
    private int mState;
    /**
     * Per list state: the first visible position and its top, or -1 while the state was never left.
     */
    private final int[][] statePositions = {{-1, 0}, {-1, 0}};

    public PullToZoomListViewEx(Context context) {
        this(context, null);
    }

    public PullToZoomListViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRootView.setOnScrollListener(this);
    }

    /**
     * Nothing to read: the header comes from the layout.
     */
    @Override
    public void handleStyledAttributes(TypedArray a) {
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The view written inside this one in the layout moves to the top of the list.
        if (getChildCount() > 1) {
            // Child 0 is the ListView added by the base constructor, so child 1 is the first view
            // from the layout; any further children stay where they are.
            View header = getChildAt(1);
            removeView(header);
            setHeaderView(header);
        }
    }

    @Override
    protected ListView createRootView(Context context, AttributeSet attrs) {
        return new ListView(context);
    }

    @Override
    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        mRootView.addHeaderView(headerView);
        // Both ids must exist in the header, because setZoomView reads the zoom view's layout
        // params immediately.
        mStickRow = headerView.findViewById(R.id.community_homepage_bootom_root);
        setZoomView(headerView.findViewById(R.id.community_homepage_myself_bg_iv));
    }

    @Override
    public void setZoomView(View zoomView) {
        mZoomView = zoomView;
        // This layout height is the rest height that a pull grows from and a release returns to.
        // setActivity replaces it.
        mZoomHeight = zoomView.getLayoutParams().height;
    }

    /**
     * The cover takes the 16:9 height of the activity's screen width.
     */
    public void setActivity(Activity activity) {
        // A 1080 px wide screen gives 1080 * 9 / 16 = 607 px after integer division.
        mZoomHeight = ScreenUtils.getScreenWidth(activity) * 9 / 16;
        setZoomHeight(mZoomHeight);
    }

    public View getHeadRootView() {
        return mHeaderView;
    }

    public void setAdapter(ListAdapter adapter) {
        mRootView.setAdapter(adapter);
    }

    public void setOnStickListener(OnStickListener stickListener) {
        this.stickListener = stickListener;
    }

    /**
     * The header's height changed with its texts: the sticky bar is decided again.
     */
    public void refreHeight() {
        post(stickUpdate);
    }

    public void onRefreshFinish() {
        isLoadingMore = false;
    }

    /**
     * Keeps the position of the list state being left, for stateScrollTo.
     */
    public void setState(int state) {
        View first = mRootView.getChildAt(0);
        // A first row scrolled 40 px above the top is stored as top -40, which setSelectionFromTop
        // restores exactly.
        statePositions[mState][0] = mRootView.getFirstVisiblePosition();
        statePositions[mState][1] = first == null ? 0 : first.getTop();
        mState = state;
    }

    /**
     * Back to where the state was left; the first time, to its first item under the sticky row.
     */
    public void stateScrollTo(int state) {
        if (statePositions[state][0] < 0) {
            // Position 0 is the header, so position 1 is the first data row, placed just below the
            // sticky row's height.
            mRootView.setSelectionFromTop(1, mStickRow.getHeight());
        } else {
            mRootView.setSelectionFromTop(statePositions[state][0], statePositions[state][1]);
        }
    }

    private void setZoomHeight(int height) {
        ViewGroup.LayoutParams lp = mZoomView.getLayoutParams();
        lp.height = height;
        mZoomView.setLayoutParams(lp);
    }

    @Override
    protected void pullHeaderToZoom(int newScrollValue) {
        // The pull value is 0 or negative, so its absolute value is added: a pull of -60 makes a
        // 600 px cover 660 px.
        setZoomHeight(mZoomHeight + Math.abs(newScrollValue));
    }

    @Override
    protected void smoothScrollToTop() {
        // A pull of more than a third of the cover reloads the page.
        if (mZoomView.getHeight() - mZoomHeight > mZoomHeight / 3 && stickListener != null) {
            // With a 600 px rest height, reloading needs the cover taller than 800 px, that is,
            // more than 200 px of stretch.
            stickListener.loading();
        }
        // Animates from the current drawn height back to the rest height, setting the layout
        // height on every frame.
        ValueAnimator animator = ValueAnimator.ofInt(mZoomView.getHeight(), mZoomHeight);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setZoomHeight((Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    @Override
    protected boolean isReadyForPullStart() {
        View first = mRootView.getChildAt(0);
        // Ready only when the header row is first and not scrolled up. An empty list also counts
        // as ready.
        return mRootView.getFirstVisiblePosition() == 0 && (first == null || first.getTop() >= 0);
    }

    /**
     * Posted: the list also scrolls inside its own layout, where a bar the listener shows would not
     * be laid out before the next layout.
     */
    private final Runnable stickUpdate = new Runnable() {
        @Override
        public void run() {
            if (stickListener == null || mHeaderView == null) {
                return;
            }
            // The bar is shown once the header has scrolled out, or once its bottom is higher than
            // the sticky row is tall, meaning the sticky row has started to pass the top.
            if (mRootView.getFirstVisiblePosition() > 0 || mHeaderView.getBottom() < mStickRow.getHeight()) {
                stickListener.show();
            } else {
                stickListener.gone();
            }
        }
    };

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Only a scroll that the user ends at the last item asks for more, not a layout that shows
        // every item at once.
        if (scrollState == SCROLL_STATE_IDLE && !isLoadingMore && stickListener != null
                && view.getCount() > mRootView.getHeaderViewsCount()
                && view.getLastVisiblePosition() == view.getCount() - 1) {
            // getCount() includes the header views, so the condition requires at least one real
            // item. The flag blocks further requests until onRefreshFinish().
            isLoadingMore = true;
            stickListener.onLoadingMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Each scroll callback posts a run, and each run decides show or gone again from the
        // current positions.
        post(stickUpdate);
    }
}
